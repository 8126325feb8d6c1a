package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetDynamicKeyboardActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetDynamicKeyboardActionRequest {
    @SerializedName("getDynamicKeyboardAction")
    private GetDynamicKeyboardActionRequestObject getDynamicKeyboardAction;

    public GetDynamicKeyboardActionRequestObject getGetDynamicKeyboardAction() {
        return getDynamicKeyboardAction;
    }

    public void setGetDynamicKeyboardAction(GetDynamicKeyboardActionRequestObject getDynamicKeyboardAction) {
        this.getDynamicKeyboardAction = getDynamicKeyboardAction;
    }
}
