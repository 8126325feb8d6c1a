/*
 * Gson maps a test-authentication reply onto this class: the inherited return fields and a list of
 * SEAClearData entries.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAClearData;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestAuthenticationResponseObject extends CommonServerResponse
{
    /**
     * Null when the reply omits "seaClearDataList"; the list keeps the JSON order.
     */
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
