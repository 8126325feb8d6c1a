/*
 * Gson maps the closing step of a PIN change onto this class. It carries the inherited return
 * fields and a list of SEAUserDataReturn entries.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinalizeChangePinActionResponseObject extends CommonServerResponse
{
    /**
     * Left null if "seaUserDataReturnList" is absent, and empty only when the reply sends an empty
     * array.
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
