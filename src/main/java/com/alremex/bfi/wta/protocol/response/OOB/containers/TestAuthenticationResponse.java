package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.TestAuthenticationResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class TestAuthenticationResponse {
    @SerializedName("response")
    private TestAuthenticationResponseObject response;

    public TestAuthenticationResponseObject getResponse() {
        return response;
    }

    public void setResponse(TestAuthenticationResponseObject response) {
        this.response = response;
    }
}
