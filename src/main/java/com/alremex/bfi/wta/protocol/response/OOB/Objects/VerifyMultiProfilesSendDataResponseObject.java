/*
 * Gson maps a single "seaId" string onto this class. It does not extend CommonServerResponse, so
 * it has no return code or label fields.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.google.gson.annotations.SerializedName;

public class VerifyMultiProfilesSendDataResponseObject
{
    @SerializedName(value = "seaId")
    private String seaId;

    public String getSeaId()
    {
        return seaId;
    }

    public void setSeaId(String seaId)
    {
        this.seaId = seaId;
    }
}
