package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.RegisterAFActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class RegisterAFActionResponse {
    @SerializedName("response")
    private RegisterAFActionResponseObject response;

    public RegisterAFActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(RegisterAFActionResponseObject response) {
        this.response = response;
    }
}
