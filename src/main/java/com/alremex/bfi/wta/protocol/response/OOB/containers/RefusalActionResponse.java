package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.RefusalActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class RefusalActionResponse {
    @SerializedName("response")
    private RefusalActionResponseObject response;

    public RefusalActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(RefusalActionResponseObject response) {
        this.response = response;
    }
}
