package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetProfileNameActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetProfileNameActionRequest {
    @SerializedName("getSSeNameAction")
    private GetProfileNameActionRequestObject getSSeNameAction;

    public GetProfileNameActionRequestObject getGetSSeNameAction() {
        return getSSeNameAction;
    }

    public void setGetSSeNameAction(GetProfileNameActionRequestObject getSSeNameAction) {
        this.getSSeNameAction = getSSeNameAction;
    }
}
