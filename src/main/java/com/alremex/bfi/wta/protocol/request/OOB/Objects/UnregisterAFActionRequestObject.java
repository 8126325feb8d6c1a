/*
 * Gson-mapped request body with terminal information, a seaId, a signature string and a reason
 * string. Both extra values are plain strings, so any encoding they need must be applied before
 * they are set.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class UnregisterAFActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;
    @SerializedName("seaId") private String seaId;
    /**
     * Neither produced nor verified here; the caller supplies the finished value, and Gson writes
     * it unchanged.
     */
    @SerializedName("signature") private String signature;

    @SerializedName("reason") private String reason;

    public String getReason() {
        return reason;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public String getSignature() {
        return signature;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
