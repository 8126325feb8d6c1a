package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.SendDataActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class SendDataActionRequest {
    @SerializedName("sendDataAction")
    private SendDataActionRequestObject sendDataAction;

    public SendDataActionRequestObject getSendDataAction() {
        return sendDataAction;
    }

    public void setSendDataAction(SendDataActionRequestObject sendDataAction) {
        this.sendDataAction = sendDataAction;
    }
}
