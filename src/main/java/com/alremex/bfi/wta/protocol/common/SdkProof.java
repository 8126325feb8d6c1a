/*
 * Pairs a proof string with a list of SdkMetaContext key/value entries, mapped by Gson under proof
 * and sdkMetaContextProofList; SdkCommonResponse holds one in its sdkProof field.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SdkProof {

    // region Fields

    @SerializedName(
            value = "proof")
    private String                      proof;
    /**
     * The JSON key here is sdkMetaContextProofList, not the sdkMetaContextList used by SdkContext,
     * SdkProfile and SdkTransaction.
     */
    @SerializedName(
            value = "sdkMetaContextProofList") private ArrayList<SdkMetaContext> sdkMetaContextProofList;
    // endregion

    // region Getters / Setters
    public String getProof() {
        return proof;
    }

    public ArrayList<SdkMetaContext> getSdkMetaContextProofList() {
        return sdkMetaContextProofList;
    }

    public void setProof(String proof) {
        this.proof = proof;
    }

    public void setSdkMetaContextProofList(ArrayList<SdkMetaContext> sdkMetaContextProofList) {
        this.sdkMetaContextProofList = sdkMetaContextProofList;
    }
    // endregion
}
