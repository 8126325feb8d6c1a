package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetTerminalNameActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetTerminalNameActionRequest {
    @SerializedName("getTerminalNameAction")
    private GetTerminalNameActionRequestObject getTerminalNameAction;

    public GetTerminalNameActionRequestObject getGetTerminalNameAction() {
        return getTerminalNameAction;
    }

    public void setGetTerminalNameAction(GetTerminalNameActionRequestObject getTerminalNameAction) {
        this.getTerminalNameAction = getTerminalNameAction;
    }
}
