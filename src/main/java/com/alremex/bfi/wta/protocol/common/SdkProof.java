package com.alremex.bfi.wta.protocol.common;

import f.g.c.x.c_2;

import java.util.ArrayList;

public class SdkProof {

    // region Fields

    @c_2(
            value = "proof")
    private String                      proof;
    @c_2(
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
