/*
 * Gson maps the opening reply of an enrollment onto this class. It carries the inherited return
 * fields, two identifier strings (seaId and randomId), a list of SEAUserDataReturn entries and a
 * plain-text script string.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitEnrollmentActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "seaId")
    private String seaId;

    /**
     * Kept as a separate string from seaId. The class does not relate or compare the two.
     */
    @SerializedName (value = "randomId")
    private String randomId;

    @SerializedName (value = "seaUserDataReturnList")
    private List<SEAUserDataReturn> seaUserDataReturnList;

    /**
     * Uses the key "plainTextScriptTRCLevel2", as the authentication response does. The PIN-change
     * response binds a shorter "plainScriptTRCLevel2" key instead.
     */
    @SerializedName (value = "plainTextScriptTRCLevel2")
    private String plainTextScriptTRCLevel2;

    public String getPlainTextScriptTRCLevel2()
    {
        return plainTextScriptTRCLevel2;
    }

    public String getRandomId()
    {
        return randomId;
    }

    public String getSeaId()
    {
        return seaId;
    }

    public List<SEAUserDataReturn> getSeaUserDataReturnList()
    {
        return seaUserDataReturnList;
    }

    public void setPlainTextScriptTRCLevel2(String plainTextScriptTRCLevel2)
    {
        this.plainTextScriptTRCLevel2 = plainTextScriptTRCLevel2;
    }

    public void setRandomId(String randomId)
    {
        this.randomId = randomId;
    }

    public void setSeaId(String seaId)
    {
        this.seaId = seaId;
    }

    public void setSeaUserDataReturnList(List<SEAUserDataReturn> seaUserDataReturnList)
    {
        this.seaUserDataReturnList = seaUserDataReturnList;
    }
}
