package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.RegisterAFActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class RegisterAFActionRequest {
    @SerializedName("registerAFAction")
    private RegisterAFActionRequestObject registerAFAction;

    public RegisterAFActionRequestObject getRegisterAFAction() {
        return registerAFAction;
    }

    public void setRegisterAFAction(RegisterAFActionRequestObject registerAFAction) {
        this.registerAFAction = registerAFAction;
    }
}
