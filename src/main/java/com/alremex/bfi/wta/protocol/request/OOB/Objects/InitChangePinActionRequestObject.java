/*
 * Gson-mapped request body with terminal information, a seaId and a SEATrustedData value stored
 * under the key seaTrustedSessionKey. The class only stores and returns these values.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;

import com.google.gson.annotations.SerializedName;

public class InitChangePinActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;

    @SerializedName("seaTrustedSessionKey") private SEATrustedData seaTrustedSessionKey;

    public String getSeaId() {
        return seaId;
    }

    /**
     * The plural accessor name has no effect on the JSON, which still uses the key
     * seaTerminalInformation from the field annotation.
     */
    public SEATerminalInformation getSeaTerminalInformations() {
        return seaTerminalInformation;
    }

    public SEATrustedData getSeaTrustedSessionKey() {
        return seaTrustedSessionKey;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    /**
     * Sets the same single field the getter reads; the plural name does not change the JSON key.
     */
    public void setSeaTerminalInformations(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setSeaTrustedSessionKey(SEATrustedData seaTrustedSessionKey) {
        this.seaTrustedSessionKey = seaTrustedSessionKey;
    }
}
