package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.InitEnrollmentActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class InitEnrollementActionRequest {
    @SerializedName("initEnrolmentAction")
    private InitEnrollmentActionRequestObject initEnrolmentAction;

    public InitEnrollmentActionRequestObject getInitEnrolmentAction() {
        return initEnrolmentAction;
    }

    public void setInitEnrolmentAction(InitEnrollmentActionRequestObject initEnrolmentAction) {
        this.initEnrolmentAction = initEnrolmentAction;
    }
}
