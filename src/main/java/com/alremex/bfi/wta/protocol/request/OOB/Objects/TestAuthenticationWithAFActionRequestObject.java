/*
 * Gson-mapped request body with five keys. It combines the keys of the plain test-authentication
 * request with a type string and a list of SEAClearData entries. The class is a holder only:
 * callers set each part, and Gson writes the fields under their annotated names.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestAuthenticationWithAFActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;
    /**
     * Uses the same key as the plain test-authentication request, so the JSON for both requests
     * has this field in the same form.
     */
    @SerializedName("seaTrustedAuthData") private SEATrustedData seaTrustedAuthData;

    @SerializedName("type") private String type;

    /**
     * Kept by reference, so edits to the list after setting it are serialized. Under Gson's
     * defaults a null list is omitted, while an empty one is written as an empty array.
     */
    @SerializedName("seaClearDataList") private List<SEAClearData> seaClearDataList;

    public List<SEAClearData> getSeaClearDataList() {
        return seaClearDataList;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public SEATrustedData getSeaTrustedAuthData() {
        return seaTrustedAuthData;
    }

    public String getType() {
        return type;
    }

    public void setSeaClearDataList(List<SEAClearData> seaClearDataList) {
        this.seaClearDataList = seaClearDataList;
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

    public void setType(String type) {
        this.type = type;
    }
}
