/*
 * Gson-mapped request body carrying terminal information, a seaId and a terminalName string. It
 * has the same shape as the profile-name request, with a different third key.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class SetTerminalNameActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;
    /**
     * No trimming or validation happens here; the value goes into the JSON as set. Under Gson's
     * default settings a null value is left out.
     */
    @SerializedName("terminalName") private String terminalName;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
}
