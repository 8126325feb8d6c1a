package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.ChangePinActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class ChangePinActionRequest {
    @SerializedName("changePinAction")
    private ChangePinActionRequestObject changePinAction;

    public ChangePinActionRequestObject getChangePinAction() {
        return changePinAction;
    }

    public void setChangePinAction(ChangePinActionRequestObject changePinAction) {
        this.changePinAction = changePinAction;
    }
}
