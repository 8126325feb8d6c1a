/*
 * Gson maps a reply carrying one "terminalName" string onto this class, alongside the inherited
 * return code and label. The field is null if the key is missing.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class GetTerminalNameActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "terminalName")
    private String terminalName;

    public String getTerminalName()
    {
        return terminalName;
    }

    public void setTerminalName(String terminalName)
    {
        this.terminalName = terminalName;
    }
}
