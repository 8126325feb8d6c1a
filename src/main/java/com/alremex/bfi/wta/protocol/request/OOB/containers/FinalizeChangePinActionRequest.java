package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.FinalizeChangePinActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class FinalizeChangePinActionRequest {
    @SerializedName("finalizeChangePinAction")
    private FinalizeChangePinActionRequestObject finalizeChangePinAction;

    public FinalizeChangePinActionRequestObject getFinalizeChangePinAction() {
        return finalizeChangePinAction;
    }

    public void setFinalizeChangePinAction(FinalizeChangePinActionRequestObject finalizeChangePinAction) {
        this.finalizeChangePinAction = finalizeChangePinAction;
    }
}
