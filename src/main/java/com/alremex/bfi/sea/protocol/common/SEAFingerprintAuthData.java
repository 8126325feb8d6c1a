package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

/**
 * The authentication data of a fingerprint authentication: the plain data and the challenge.
 */
public class SEAFingerprintAuthData extends SEAPlainAuthData {
    @SerializedName("challenge")
    private String challenge;

    public String getChallenge() {
        return this.challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
