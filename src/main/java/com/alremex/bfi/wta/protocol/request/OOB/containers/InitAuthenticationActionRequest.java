package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitAuthenticationActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class InitAuthenticationActionRequest {
    @SerializedName("initAuthenticationAction")
    private InitAuthenticationActionRequestObject initAuthenticationAction;

    public InitAuthenticationActionRequestObject getInitAuthenticationAction() {
        return initAuthenticationAction;
    }

    public void setInitAuthenticationAction(InitAuthenticationActionRequestObject initAuthenticationAction) {
        this.initAuthenticationAction = initAuthenticationAction;
    }
}
