/*
 * Jackson DTO that maps a JSON body's error array to a list. NON_NULL leaves the error key out of
 * serialized output while the list is still null, which it is until set.
 */
package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseiPayErrorDTO {

    @JsonProperty("error")
    private List<ResponseiPayErrorDataDTO> error = null;

    @JsonProperty("error")
    public List<ResponseiPayErrorDataDTO> getError() {
        return error;
    }

    @JsonProperty("error")
    public void setError(List<ResponseiPayErrorDataDTO> error) {
        this.error = error;
    }

}
