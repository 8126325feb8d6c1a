/*
 * Gson-mapped request body with terminal information, a seaId, a type string and a list of
 * SEATrustedDataDetail entries. The list goes under seaTrustedUserDataList, the same key the
 * enrollment request uses. The class only stores these values for Gson.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedDataDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDataActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    /**
     * Gson writes the entries as a JSON array in list order. Under default settings a null list is
     * omitted.
     */
    @SerializedName("seaTrustedUserDataList") private List<SEATrustedDataDetail> seaTrustedUserDataList;

    @SerializedName("seaId") private String seaId;
    @SerializedName("type") private String type;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public List<SEATrustedDataDetail> getSeaTrustedUserDataList() {
        return seaTrustedUserDataList;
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

    /**
     * Stores the caller's list itself, so changing that list after this call changes what gets
     * serialized.
     */
    public void setSeaTrustedUserDataList(List<SEATrustedDataDetail> seaTrustedUserDataList) {
        this.seaTrustedUserDataList = seaTrustedUserDataList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
