/*
 * Gson maps a profile-list reply onto this class: the inherited return fields, two strings named
 * sse and nbTrs, and a list of SEAProfil entries.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAProfil;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProfilListResponseObject extends CommonServerResponse
{
    @SerializedName (value = "sse")
    private String sse;

    /**
     * Stored as a String, not a number. A caller that needs a count must parse it and handle null
     * or non-numeric text.
     */
    @SerializedName (value = "nbTrs")
    private String nbTrs;

    /**
     * Null when absent. No check ties its size to nbTrs.
     */
    @SerializedName (value = "seaProfilList")
    private List<SEAProfil> seaProfilList;

    public String getNbTrs()
    {
        return nbTrs;
    }

    public List<SEAProfil> getSeaProfilList()
    {
        return seaProfilList;
    }

    public String getSse()
    {
        return sse;
    }

    public void setNbTrs(String nbTrs)
    {
        this.nbTrs = nbTrs;
    }

    public void setSeaProfilList(List<SEAProfil> seaProfilList)
    {
        this.seaProfilList = seaProfilList;
    }

    public void setSse(String sse)
    {
        this.sse = sse;
    }
}
