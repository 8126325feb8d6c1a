package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetProfileNameActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetProfileNameActionResponse {
    @SerializedName("response")
    private GetProfileNameActionResponseObject response;

    public GetProfileNameActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetProfileNameActionResponseObject response) {
        this.response = response;
    }
}
