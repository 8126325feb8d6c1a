package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.ChangePinActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class ChangePinActionResponse {
    @SerializedName("response")
    private ChangePinActionResponseObject response;

    public ChangePinActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(ChangePinActionResponseObject response) {
        this.response = response;
    }
}
