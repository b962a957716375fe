/*
 * One entry of the transaction lists that UserController reads for pay-ins, payouts and bonus
 * transactions. Jackson maps each field from the JSON key named in its annotation.
 */
package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of one pay-in or payout record; type is "payin" or "payout" and origin the payment method.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionRecordDTO {

    /**
     * The server's time text is stored as is; nothing here parses or converts it.
     */
    @JsonProperty("time")
    private String time;

    @JsonProperty("paymentId")
    private String paymentId;

    @JsonProperty("type")
    private String type;

    @JsonProperty("origin")
    private String origin;

    /**
     * Boxed, so a record without credit reads as null rather than 0. Unboxing it without a null
     * check throws NullPointerException.
     */
    @JsonProperty("credit")
    private Integer credit;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }
}
