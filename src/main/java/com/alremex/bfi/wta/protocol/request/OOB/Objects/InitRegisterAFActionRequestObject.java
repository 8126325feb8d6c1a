/*
 * Gson-mapped request body with terminal information, a seaId and a type string. Gson reads and
 * writes the fields by reflection. Renaming a Java field changes nothing in the JSON, but changing
 * an @SerializedName value changes the key.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class InitRegisterAFActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;

    @SerializedName("type") private String type;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }


    public String getType() {
        return type;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setType(String type) {
        this.type = type;
    }
}
