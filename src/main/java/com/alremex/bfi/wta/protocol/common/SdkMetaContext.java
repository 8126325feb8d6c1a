/*
 * Holds one key/value string pair, serialised by Gson under the capitalised JSON names Key and
 * Value rather than the lowercase field names.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

public class SdkMetaContext {

    // region Fields
    @SerializedName(
            value = "Key") private String key;
    @SerializedName(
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
