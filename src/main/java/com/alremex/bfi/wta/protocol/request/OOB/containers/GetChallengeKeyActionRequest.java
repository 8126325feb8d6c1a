package com.alremex.bfi.wta.protocol.request.OOB.containers;

import com.alremex.bfi.wta.protocol.request.OOB.Objects.GetChallengeKeyActionRequestObject;

import com.google.gson.annotations.SerializedName;

/**
 * Body of one OOB request: the action object under its action key.
 */
public class GetChallengeKeyActionRequest {
    @SerializedName("getChallengeKeyAction")
    private GetChallengeKeyActionRequestObject getChallengeKeyAction;

    public GetChallengeKeyActionRequestObject getGetChallengeKeyAction() {
        return getChallengeKeyAction;
    }

    public void setGetChallengeKeyAction(GetChallengeKeyActionRequestObject getChallengeKeyAction) {
        this.getChallengeKeyAction = getChallengeKeyAction;
    }
}
