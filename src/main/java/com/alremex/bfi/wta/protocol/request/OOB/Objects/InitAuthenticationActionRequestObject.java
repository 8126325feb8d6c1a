/*
 * Holds terminal information, a seaId, a type string and a list of SEAClearData entries as one
 * Gson-mapped request body. The class only stores these values and hands them back.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitAuthenticationActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;

    @SerializedName("type") private String type;
    /**
     * Null until set. Under Gson's default settings a null list is left out of the JSON, while an
     * empty list is written as an empty array.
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

    public String getType() {
        return type;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in the
     * next serialization.
     */
    public void setSeaClearDataList(List<SEAClearData> seaClearDataList) {
        this.seaClearDataList = seaClearDataList;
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
