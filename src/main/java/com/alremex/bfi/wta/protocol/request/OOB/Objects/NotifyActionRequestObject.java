/*
 * Gson-mapped request body of four values: terminal information, a seaId, a type and a free-form
 * detail string. Nothing here checks the values or links them to each other; whatever the caller
 * sets is sent as is.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class NotifyActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;

    @SerializedName("type") private String type;

    /**
     * Plain string; any structure inside it is left to the code that builds it and the code that
     * reads it.
     */
    @SerializedName("detail") private String detail;

    public String getDetail() {
        return detail;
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

    public void setDetail(String detail) {
        this.detail = detail;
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
