package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetTransactionListActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetTransactionListActionResponse {
    @SerializedName("response")
    private GetTransactionListActionResponseObject response;

    public GetTransactionListActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetTransactionListActionResponseObject response) {
        this.response = response;
    }
}
