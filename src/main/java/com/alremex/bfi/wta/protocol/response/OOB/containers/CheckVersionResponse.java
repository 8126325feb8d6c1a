package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.CheckVersionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class CheckVersionResponse {
    @SerializedName("response")
    private CheckVersionResponseObject response;

    public CheckVersionResponseObject getResponse() {
        return response;
    }

    public void setResponse(CheckVersionResponseObject response) {
        this.response = response;
    }
}
