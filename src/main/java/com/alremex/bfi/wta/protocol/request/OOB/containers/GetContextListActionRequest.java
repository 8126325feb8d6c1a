package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetContextListActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetContextListActionRequest {
    @SerializedName("getContextListAction")
    private GetContextListActionRequestObject getContextListAction;

    public GetContextListActionRequestObject getGetContextListAction() {
        return getContextListAction;
    }

    public void setGetContextListAction(GetContextListActionRequestObject getContextListAction) {
        this.getContextListAction = getContextListAction;
    }
}
