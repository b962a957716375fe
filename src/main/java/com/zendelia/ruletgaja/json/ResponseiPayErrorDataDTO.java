/*
 * Read only as the first element of ResponseiPayErrorDTO's error list. There makeiPayPayment joins
 * code and message into the result's errorCode.
 */
package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of one entry of an iPay error answer.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseiPayErrorDataDTO {

    /**
     * Kept as text, so a code with letters or leading zeros is joined unchanged.
     */
    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
