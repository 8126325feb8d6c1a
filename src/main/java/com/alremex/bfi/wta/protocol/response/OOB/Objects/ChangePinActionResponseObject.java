/*
 * Gson maps a PIN-change reply onto this class: the inherited return fields, a script string and a
 * list of SEAUserDataReturn entries. Each stays null when its key is absent.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangePinActionResponseObject extends CommonServerResponse
{
    /**
     * The JSON key here is "plainScriptTRCLevel2", without "Text", unlike the accessor names. A
     * reply that sends "plainTextScriptTRCLevel2" leaves this field null.
     */
    @SerializedName (value = "plainScriptTRCLevel2")
    private String plainScriptTRCLevel2;

    /**
     * Gson builds a fresh list from the JSON array. A missing key gives null, not an empty list.
     */
    @SerializedName (value = "seaUserDataReturnList")
    private List<SEAUserDataReturn> seaUserDataReturnList;

    public String getPlainTextScriptTRCLevel2()
    {
        return plainScriptTRCLevel2;
    }

    public List<SEAUserDataReturn> getSeaUserDataReturnList()
    {
        return seaUserDataReturnList;
    }

    public void setPlainTextScriptTRCLevel2(String plainScriptTRCLevel2)
    {
        this.plainScriptTRCLevel2 = plainScriptTRCLevel2;
    }

    public void setSeaUserDataReturnList(List<SEAUserDataReturn> seaUserDataReturnList)
    {
        this.seaUserDataReturnList = seaUserDataReturnList;
    }
}
