/*
 * Gson maps a version-check reply onto this class: the inherited return code and label plus a list
 * of SEAUserDataReturn entries.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckVersionResponseObject extends CommonServerResponse
{
    /**
     * Null rather than empty when the reply omits the key, so callers should test for null before
     * iterating.
     */
    @SerializedName (value = "seaUserDataReturnList")
    private List<SEAUserDataReturn> seaUserDataReturnList;

    public List<SEAUserDataReturn> getSeaUserDataReturnList()
    {
        return seaUserDataReturnList;
    }

    public void setSeaUserDataReturnList(List<SEAUserDataReturn> seaUserDataReturnList)
    {
        this.seaUserDataReturnList = seaUserDataReturnList;
    }
}
