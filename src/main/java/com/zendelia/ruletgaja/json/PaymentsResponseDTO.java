/*
 * Holds what makeiPayPayment in PaymentsController returns. On a 200 answer Jackson reads it from
 * the server's JSON. On a refused payment it is built by hand, with only errorCode, accountBalance
 * and ruletCredit set. Callers can tell a refusal by errorCode being set.
 */
package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of an iPay pay-in's answer; errorCode holds the refusal message when the payment was not made.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentsResponseDTO {

    /**
     * Stays null on a refused payment, since the hand-built result never sets it.
     */
    @JsonProperty("transactionId")
    private String transactionId;

    /**
     * On a refusal this is the empty string, not null, as is ruletCredit.
     */
    @JsonProperty("accountBalance")
    private String accountBalance;

    @JsonProperty("ruletCredit")
    private String ruletCredit;

    @JsonProperty("transactionDate")
    private String transactionDate;

    /**
     * On a refusal this joins the first error entry's code and message with ": ". For example,
     * code 51 and message Declined give "51: Declined".
     */
    @JsonProperty("errorCode")
    private String errorCode;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getRuletCredit() {
        return ruletCredit;
    }

    public void setRuletCredit(String ruletCredit) {
        this.ruletCredit = ruletCredit;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
