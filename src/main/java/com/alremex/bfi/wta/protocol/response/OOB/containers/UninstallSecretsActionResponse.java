package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class UninstallSecretsActionResponse {
    @SerializedName("response")
    private CommonServerResponse response;

    public CommonServerResponse getResponse() {
        return response;
    }

    public void setResponse(CommonServerResponse response) {
        this.response = response;
    }
}
