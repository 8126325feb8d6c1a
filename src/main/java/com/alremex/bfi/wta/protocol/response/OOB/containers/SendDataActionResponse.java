package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.SendDataActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class SendDataActionResponse<T> {
    @SerializedName("response")
    private SendDataActionResponseObject<T> response;

    public SendDataActionResponseObject<T> getResponse() {
        return response;
    }

    public void setResponse(SendDataActionResponseObject<T> response) {
        this.response = response;
    }
}
