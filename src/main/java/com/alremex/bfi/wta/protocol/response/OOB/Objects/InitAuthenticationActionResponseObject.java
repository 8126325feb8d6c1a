/*
 * Gson maps the first reply of an authentication onto this class. It carries the inherited return
 * fields, a transaction identifier string and a list of SEAUserDataReturn entries.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitAuthenticationActionResponseObject extends CommonServerResponse
{
    /**
     * Held as an opaque string. This class neither checks nor generates it; it only keeps what the
     * reply sent.
     */
    @SerializedName (value = "transactionId")
    private String transactionId;

    @SerializedName (value = "seaUserDataReturnList")
    private List<SEAUserDataReturn> seaUserDataReturnList;

    public List<SEAUserDataReturn> getSeaUserDataReturnList()
    {
        return seaUserDataReturnList;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setSeaUserDataReturnList(List<SEAUserDataReturn> seaUserDataReturnList)
    {
        this.seaUserDataReturnList = seaUserDataReturnList;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }
}
