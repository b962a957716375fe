package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of an iPay pay-in's answer; errorCode holds the refusal message when the payment was not made.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentsResponseDTO {

    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("accountBalance")
    private Integer accountBalance;

    @JsonProperty("ruletCredit")
    private Integer ruletCredit;

    @JsonProperty("transactionDate")
    private String transactionDate;

    @JsonProperty("errorCode")
    private String errorCode;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Integer getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(Integer accountBalance) {
        this.accountBalance = accountBalance;
    }

    public Integer getRuletCredit() {
        return ruletCredit;
    }

    public void setRuletCredit(Integer ruletCredit) {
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
