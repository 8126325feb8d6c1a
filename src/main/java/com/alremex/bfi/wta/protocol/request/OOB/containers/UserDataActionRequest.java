package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.UserDataActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class UserDataActionRequest {
    @SerializedName("userDataAction")
    private UserDataActionRequestObject userDataAction;

    public UserDataActionRequestObject getUserDataAction() {
        return userDataAction;
    }

    public void setUserDataAction(UserDataActionRequestObject userDataAction) {
        this.userDataAction = userDataAction;
    }
}
