package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetProfilListResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetProfilListResponse {
    @SerializedName("response")
    private GetProfilListResponseObject response;

    public GetProfilListResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetProfilListResponseObject response) {
        this.response = response;
    }
}
