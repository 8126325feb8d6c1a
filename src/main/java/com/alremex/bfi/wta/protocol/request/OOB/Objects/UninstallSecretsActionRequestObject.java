/*
 * Gson-mapped request body with just two keys, seaId and seaTerminalInformation, and no type or
 * payload field. The class only stores these two values for serialization.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class UninstallSecretsActionRequestObject {

    @SerializedName("seaId") private String seaId;
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }
}
