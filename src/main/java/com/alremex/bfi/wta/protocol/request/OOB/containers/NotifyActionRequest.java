package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.NotifyActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class NotifyActionRequest {
    @SerializedName("notifyAction")
    private NotifyActionRequestObject notifyAction;

    public NotifyActionRequestObject getNotifyAction() {
        return notifyAction;
    }

    public void setNotifyAction(NotifyActionRequestObject notifyAction) {
        this.notifyAction = notifyAction;
    }
}
