package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.RefusalActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class RefusalActionRequest {
    @SerializedName("refusalAction")
    private RefusalActionRequestObject refusalAction;

    public RefusalActionRequestObject getRefusalAction() {
        return refusalAction;
    }

    public void setRefusalAction(RefusalActionRequestObject refusalAction) {
        this.refusalAction = refusalAction;
    }
}
