/*
 * Gson-mapped request body carrying terminal information, a seaId and a profileName string. It is
 * a plain holder with no checks on length or content.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import com.google.gson.annotations.SerializedName;

public class SetProfileNameActionRequestObject {
    @SerializedName("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @SerializedName("seaId") private String seaId;
    /**
     * Sent exactly as set. An empty string is still written, while a null one is left out under
     * Gson's default settings.
     */
    @SerializedName("profileName") private String profileName;

    public String getProfileName() {
        return profileName;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }
}
