/*
 * Gson maps a transaction-list reply onto this class: the inherited return fields and a list of
 * SEATransaction entries.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATransaction;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTransactionListActionResponseObject extends CommonServerResponse
{
    /**
     * Keeps the JSON array order. It is null, not empty, when the key is absent.
     */
    @SerializedName (value = "seaTransactionList")
    private List<SEATransaction> seaTransactionList;

    public List<SEATransaction> getSeaTransactionList()
    {
        return seaTransactionList;
    }

    public void setSeaTransactionList(List<SEATransaction> seaTransactionList)
    {
        this.seaTransactionList = seaTransactionList;
    }
}
