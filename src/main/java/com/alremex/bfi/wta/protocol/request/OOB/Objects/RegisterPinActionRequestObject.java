/*
 * Gson-mapped request body with terminal information, a seaId, and a SEATrustedData value under
 * the key seaTrustedPin. The class adds no logic beyond its getters and setters.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;

import com.google.gson.annotations.SerializedName;

public class RegisterPinActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;
    @SerializedName("seaId") private String seaId;
    /**
     * Gson writes this value with its mapping for SEATrustedData, under the key seaTrustedPin.
     * This class neither builds the value nor checks it.
     */
    @SerializedName("seaTrustedPin") private SEATrustedData seaTrustedPin;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public SEATrustedData getSeaTrustedPin() {
        return seaTrustedPin;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setSeaTrustedPin(SEATrustedData seaTrustedPin) {
        this.seaTrustedPin = seaTrustedPin;
    }
}
