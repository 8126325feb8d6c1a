package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitChangePinActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class InitChangePinActionResponse {
    @SerializedName("response")
    private InitChangePinActionResponseObject response;

    public InitChangePinActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(InitChangePinActionResponseObject response) {
        this.response = response;
    }
}
