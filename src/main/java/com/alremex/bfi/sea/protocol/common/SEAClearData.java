package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

public class SEAClearData {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public SEAClearData() {
    }

    public SEAClearData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
