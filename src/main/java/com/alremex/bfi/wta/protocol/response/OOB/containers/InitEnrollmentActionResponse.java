package com.alremex.bfi.wta.protocol.response.OOB.containers;

import com.alremex.bfi.wta.protocol.response.OOB.Objects.InitEnrollmentActionResponseObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB response: the action's answer under the key "response".
 */
public class InitEnrollmentActionResponse {
    @SerializedName("response")
    private InitEnrollmentActionResponseObject response;

    public InitEnrollmentActionResponseObject getResponse() {
        return response;
    }

    public void setResponse(InitEnrollmentActionResponseObject response) {
        this.response = response;
    }
}
