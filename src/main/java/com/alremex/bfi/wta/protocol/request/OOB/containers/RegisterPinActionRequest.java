package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.RegisterPinActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class RegisterPinActionRequest {
    @SerializedName("registerPinAction")
    private RegisterPinActionRequestObject registerPinAction;

    public RegisterPinActionRequestObject getRegisterPinAction() {
        return registerPinAction;
    }

    public void setRegisterPinAction(RegisterPinActionRequestObject registerPinAction) {
        this.registerPinAction = registerPinAction;
    }
}
