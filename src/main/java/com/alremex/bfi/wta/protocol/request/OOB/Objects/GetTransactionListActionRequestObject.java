/*
 * Holds a request body that Gson turns into JSON or fills from it: a terminal-information object,
 * a seaId string and a type string. Gson reads and writes the fields directly. Each JSON key
 * therefore comes from @SerializedName, not from the accessor names.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class GetTransactionListActionRequestObject {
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
