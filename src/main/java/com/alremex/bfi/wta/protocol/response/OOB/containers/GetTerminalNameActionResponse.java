package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetTerminalNameActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetTerminalNameActionResponse {
    @SerializedName("response")
    private GetTerminalNameActionResponseObject response;

    public GetTerminalNameActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetTerminalNameActionResponseObject response) {
        this.response = response;
    }
}
