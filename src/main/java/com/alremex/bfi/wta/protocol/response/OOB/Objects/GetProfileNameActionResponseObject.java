/*
 * Gson maps a reply carrying a single "profileName" string onto this class, together with the
 * inherited return fields.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class GetProfileNameActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "profileName")
    private String profileName;

    /**
     * Named getSseName, but it reads and writes the profileName field bound to the "profileName"
     * key.
     */
    public String getSseName()
    {
        return profileName;
    }

    public void setSseName(String profileName)
    {
        this.profileName = profileName;
    }
}
