package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetTransactionListActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetTransactionListActionRequest {
    @SerializedName("getTransactionListAction")
    private GetTransactionListActionRequestObject getTransactionListAction;

    public GetTransactionListActionRequestObject getGetTransactionListAction() {
        return getTransactionListAction;
    }

    public void setGetTransactionListAction(GetTransactionListActionRequestObject getTransactionListAction) {
        this.getTransactionListAction = getTransactionListAction;
    }
}
