package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.SetProfileNameActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class SetProfileNameActionRequest {
    @SerializedName("setProfileNameAction")
    private SetProfileNameActionRequestObject setProfileNameAction;

    public SetProfileNameActionRequestObject getSetProfileNameAction() {
        return setProfileNameAction;
    }

    public void setSetProfileNameAction(SetProfileNameActionRequestObject setProfileNameAction) {
        this.setProfileNameAction = setProfileNameAction;
    }
}
