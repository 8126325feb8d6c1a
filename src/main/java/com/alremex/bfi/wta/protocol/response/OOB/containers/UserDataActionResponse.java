package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.UserDataActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class UserDataActionResponse {
    @SerializedName("response")
    private UserDataActionResponseObject response;

    public UserDataActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(UserDataActionResponseObject response) {
        this.response = response;
    }
}
