package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.UnregisterAFActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class UnregisterAFActionRequest {
    @SerializedName("unregisterAFAction")
    private UnregisterAFActionRequestObject unregisterAFAction;

    public UnregisterAFActionRequestObject getUnregisterAFAction() {
        return unregisterAFAction;
    }

    public void setUnregisterAFAction(UnregisterAFActionRequestObject unregisterAFAction) {
        this.unregisterAFAction = unregisterAFAction;
    }
}
