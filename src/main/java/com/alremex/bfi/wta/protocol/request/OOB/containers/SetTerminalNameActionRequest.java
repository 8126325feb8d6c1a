package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.SetTerminalNameActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class SetTerminalNameActionRequest {
    @SerializedName("setTerminalNameAction")
    private SetTerminalNameActionRequestObject setTerminalNameAction;

    public SetTerminalNameActionRequestObject getSetTerminalNameAction() {
        return setTerminalNameAction;
    }

    public void setSetTerminalNameAction(SetTerminalNameActionRequestObject setTerminalNameAction) {
        this.setTerminalNameAction = setTerminalNameAction;
    }
}
