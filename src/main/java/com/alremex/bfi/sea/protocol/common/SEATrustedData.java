package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

public class SEATrustedData {
    @SerializedName("className")
    private String className;
    @SerializedName("data")
    private String data;

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
