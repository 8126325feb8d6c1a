package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.AuthenticationActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class AuthenticationActionResponse {
    @SerializedName("response")
    private AuthenticationActionResponseObject response;

    public AuthenticationActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(AuthenticationActionResponseObject response) {
        this.response = response;
    }
}
