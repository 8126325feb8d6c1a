package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetChallengeKeyActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetChallengeKeyActionResponse {
    @SerializedName("response")
    private GetChallengeKeyActionResponseObject response;

    public GetChallengeKeyActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetChallengeKeyActionResponseObject response) {
        this.response = response;
    }
}
