/*
 * Gson maps a factor-based test-authentication reply onto this class. It carries the inherited
 * return fields and a list of SEAClearData entries, with the same key as the plain test response.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestAuthenticationWithAFActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "seaClearDataList")
    private List<SEAClearData> seaClearDataList;

    public List<SEAClearData> getSeaClearDataList()
    {
        return seaClearDataList;
    }

    public void setSeaClearDataList(List<SEAClearData> seaClearDataList)
    {
        this.seaClearDataList = seaClearDataList;
    }
}
