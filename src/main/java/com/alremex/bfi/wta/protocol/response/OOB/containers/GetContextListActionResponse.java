package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetContextListActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetContextListActionResponse {
    @SerializedName("response")
    private GetContextListActionResponseObject response;

    public GetContextListActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetContextListActionResponseObject response) {
        this.response = response;
    }
}
