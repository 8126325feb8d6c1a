package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.AuthenticationActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class AuthenticationActionRequest {
    @SerializedName("authenticationAction")
    private AuthenticationActionRequestObject authenticationAction;

    public AuthenticationActionRequestObject getAuthenticationAction() {
        return authenticationAction;
    }

    public void setAuthenticationAction(AuthenticationActionRequestObject authenticationAction) {
        this.authenticationAction = authenticationAction;
    }
}
