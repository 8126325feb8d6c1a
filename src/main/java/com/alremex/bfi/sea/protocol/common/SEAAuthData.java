package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

/**
 * The authentication data of a PIN authentication: the plain data and the PIN.
 */
public class SEAAuthData extends SEAPlainAuthData {
    @SerializedName("pin")
    private String pin;

    public String getPin() {
        return this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
