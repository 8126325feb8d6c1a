package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.GetDynamicKeyboardActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class GetDynamicKeyboardActionResponse {
    @SerializedName("response")
    private GetDynamicKeyboardActionResponseObject response;

    public GetDynamicKeyboardActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(GetDynamicKeyboardActionResponseObject response) {
        this.response = response;
    }
}
