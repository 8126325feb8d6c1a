/*
 * Gson-mapped request body with terminal information, a seaId and a contextId. It has no type
 * field, so when all three are set the JSON carries exactly these three keys.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class RefusalActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;
    @SerializedName("seaId") private String seaId;
    /**
     * Stays null until set. With Gson's defaults, a null contextId is dropped from the JSON.
     */
    @SerializedName("contextId") private String contextId;

    public String getContextId() {
        return contextId;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }
}
