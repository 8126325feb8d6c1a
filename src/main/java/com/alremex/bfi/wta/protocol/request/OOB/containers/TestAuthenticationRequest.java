package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.TestAuthenticationRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class TestAuthenticationRequest {
    @SerializedName("testAuthenticationAction")
    private TestAuthenticationRequestObject testAuthenticationAction;

    public TestAuthenticationRequestObject getTestAuthenticationAction() {
        return testAuthenticationAction;
    }

    public void setTestAuthenticationAction(TestAuthenticationRequestObject testAuthenticationAction) {
        this.testAuthenticationAction = testAuthenticationAction;
    }
}
