package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.FinalizeAuthenticationActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class FinalizeAuthenticationRequest {
    @SerializedName("finalizeAuthenticationAction")
    private FinalizeAuthenticationActionRequestObject finalizeAuthenticationAction;

    public FinalizeAuthenticationActionRequestObject getFinalizeAuthenticationAction() {
        return finalizeAuthenticationAction;
    }

    public void setFinalizeAuthenticationAction(FinalizeAuthenticationActionRequestObject finalizeAuthenticationAction) {
        this.finalizeAuthenticationAction = finalizeAuthenticationAction;
    }
}
