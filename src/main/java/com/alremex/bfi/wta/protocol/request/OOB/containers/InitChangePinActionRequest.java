package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitChangePinActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class InitChangePinActionRequest {
    @SerializedName("initChangePinAction")
    private InitChangePinActionRequestObject initChangePinAction;

    public InitChangePinActionRequestObject getInitChangePinAction() {
        return initChangePinAction;
    }

    public void setInitChangePinAction(InitChangePinActionRequestObject initChangePinAction) {
        this.initChangePinAction = initChangePinAction;
    }
}
