package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value datum that a Wrapper call hands back in SdkCommonResponse.
 */
public class SdkDataResponse {

    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
