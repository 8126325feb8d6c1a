package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

public class SEAPinData {
    @SerializedName("pin")
    private String pin;

    public String getPin() {
        return this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
