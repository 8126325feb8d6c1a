package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitAuthenticationActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class InitAuthenticationActionResponse {
    @SerializedName("response")
    private InitAuthenticationActionResponseObject response;

    public InitAuthenticationActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(InitAuthenticationActionResponseObject response) {
        this.response = response;
    }
}
