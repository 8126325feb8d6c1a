package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.CheckVersionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class CheckVersionAction {
    @SerializedName("checkVersionAction")
    private CheckVersionRequestObject checkVersionAction;

    public CheckVersionRequestObject getCheckVersionAction() {
        return checkVersionAction;
    }

    public void setCheckVersionAction(CheckVersionRequestObject checkVersionAction) {
        this.checkVersionAction = checkVersionAction;
    }
}
