/*
 * Jackson DTO wrapping the data array of transaction records. The list starts empty, so a body
 * without data yields an empty list; setData can still store null.
 */
package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionDataDTO {

    @JsonProperty("data")
    private List<TransactionRecordDTO> data = new ArrayList<TransactionRecordDTO>();

    @JsonProperty("data")
    public List<TransactionRecordDTO> getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(List<TransactionRecordDTO> data) {
        this.data = data;
    }

}
