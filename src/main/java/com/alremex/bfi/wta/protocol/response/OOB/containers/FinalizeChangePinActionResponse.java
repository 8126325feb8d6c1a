package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.FinalizeChangePinActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class FinalizeChangePinActionResponse {
    @SerializedName("response")
    private FinalizeChangePinActionResponseObject response;

    public FinalizeChangePinActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(FinalizeChangePinActionResponseObject response) {
        this.response = response;
    }
}
