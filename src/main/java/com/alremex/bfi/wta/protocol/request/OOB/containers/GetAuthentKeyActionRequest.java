package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetAuthentKeyActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetAuthentKeyActionRequest {
    @SerializedName("getAuthentKeyAction")
    private GetAuthentKeyActionRequestObject getAuthentKeyAction;

    public GetAuthentKeyActionRequestObject getGetAuthentKeyAction() {
        return getAuthentKeyAction;
    }

    public void setGetAuthentKeyAction(GetAuthentKeyActionRequestObject getAuthentKeyAction) {
        this.getAuthentKeyAction = getAuthentKeyAction;
    }
}
