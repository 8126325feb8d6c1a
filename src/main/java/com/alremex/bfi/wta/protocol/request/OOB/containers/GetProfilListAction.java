package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetProfilListRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetProfilListAction {
    @SerializedName("getProfilListAction")
    private GetProfilListRequestObject getProfilListAction;

    public GetProfilListRequestObject getGetProfilListAction() {
        return getProfilListAction;
    }

    public void setGetProfilListAction(GetProfilListRequestObject getProfilListAction) {
        this.getProfilListAction = getProfilListAction;
    }
}
