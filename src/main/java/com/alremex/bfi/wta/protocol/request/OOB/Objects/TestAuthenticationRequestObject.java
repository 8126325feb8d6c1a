/*
 * Gson-mapped request body of terminal information, a seaId, and a SEATrustedData value under the
 * key seaTrustedAuthData. It has no type or clear-data fields, which sets it apart from the AF
 * variant of the same request.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;

import com.google.gson.annotations.SerializedName;

public class TestAuthenticationRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;

    /**
     * Gson handles this value through its mapping for SEATrustedData. This class neither builds
     * the value nor checks it.
     */
    @SerializedName("seaTrustedAuthData") private SEATrustedData seaTrustedAuthData;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public SEATrustedData getSeaTrustedAuthData() {
        return seaTrustedAuthData;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setSeaTrustedAuthData(SEATrustedData seaTrustedAuthData) {
        this.seaTrustedAuthData = seaTrustedAuthData;
    }
}
