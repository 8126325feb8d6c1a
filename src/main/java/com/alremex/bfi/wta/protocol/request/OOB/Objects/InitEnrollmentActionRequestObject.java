/*
 * Gson-mapped request body holding terminal information, a list of SEATrustedDataDetail entries,
 * and a SEATrustedData value under seaTrustedSessionKey. Unlike most request objects beside it, it
 * has no seaId field, so no seaId key is ever written.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEATrustedDataDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitEnrollmentActionRequestObject  {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaTrustedUserDataList") private List<SEATrustedDataDetail> seaTrustedUserDataList;

    @SerializedName("seaTrustedSessionKey") private SEATrustedData seaTrustedSessionKey;

    /**
     * Named in the plural, but Gson ignores accessor names, so the key stays
     * seaTerminalInformation.
     */
    public SEATerminalInformation getSeaTerminalInformations() {
        return seaTerminalInformation;
    }

    public SEATrustedData getSeaTrustedSessionKey() {
        return seaTrustedSessionKey;
    }

    public List<SEATrustedDataDetail> getSeaTrustedUserDataList() {
        return seaTrustedUserDataList;
    }

    public void setSeaTerminalInformations(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setSeaTrustedSessionKey(SEATrustedData seaTrustedSessionKey) {
        this.seaTrustedSessionKey = seaTrustedSessionKey;
    }

    /**
     * Stores the given list without copying it. Under Gson's default settings a null list is
     * omitted from the JSON.
     */
    public void setSeaTrustedUserDataList(List<SEATrustedDataDetail> seaTrustedUserDataList) {
        this.seaTrustedUserDataList = seaTrustedUserDataList;
    }
}
