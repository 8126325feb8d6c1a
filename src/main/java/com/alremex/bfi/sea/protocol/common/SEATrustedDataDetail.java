/*
 * Pairs a data name with its SEATrustedData object for Gson, mapping each field to the JSON key in
 * its annotation; accessors store and return values as given, with no checks.
 */
package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

public class SEATrustedDataDetail {
    @SerializedName("dataName")
    private String dataName;
    @SerializedName("seaTrustedData")
    private SEATrustedData seaTrustedData;

    public String getDataName() {
        return this.dataName;
    }

    public SEATrustedData getSeaTrustedData() {
        return this.seaTrustedData;
    }

    public void setDataName(String str) {
        this.dataName = str;
    }

    public void setSeaTrustedData(SEATrustedData sEATrustedData) {
        this.seaTrustedData = sEATrustedData;
    }
}
