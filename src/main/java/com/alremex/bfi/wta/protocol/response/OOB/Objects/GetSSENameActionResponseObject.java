/*
 * Gson maps a reply carrying a single "sseName" string onto this class, together with the
 * inherited return code and label.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class GetSSENameActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "sseName")
    private String sseName;

    public String getSseName()
    {
        return sseName;
    }

    public void setSseName(String sseName)
    {
        this.sseName = sseName;
    }
}
