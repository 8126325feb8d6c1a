package com.alremex.bfi.wta.protocol.common;

import f.g.c.x.c_2;

public class SdkMetaContext {

    // region Fields
    @c_2(
            value = "Key") private String key;
    @c_2(
            value = "Value") private String value;
    // endregion

    // region Getters / Setters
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
    // endregion
}
