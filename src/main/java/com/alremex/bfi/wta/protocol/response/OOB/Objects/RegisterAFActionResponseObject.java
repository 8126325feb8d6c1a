/*
 * Gson maps the reply that completes a factor registration onto this class. It carries the
 * inherited return fields, one SEATrustedData, one SEAAuthData and a list of SEAUserDataReturn
 * entries. The three fields are independent, and any of them may be null if the reply omits its
 * key.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEAUserDataReturn;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterAFActionResponseObject extends CommonServerResponse
{
    /**
     * The JSON key is "seaTrustedData", unlike the "seaTrusted...Context" keys used in the
     * challenge-key and PIN-change responses.
     */
    @SerializedName (value = "seaTrustedData")
    private SEATrustedData seaTrustedData;

    @SerializedName (value = "seaAuthData")
    private SEAAuthData seaAuthData;

    /**
     * Null rather than empty when absent.
     */
    @SerializedName (value = "seaUserDataReturnList")
    private List<SEAUserDataReturn> seaUserDataReturnList;

    public SEAAuthData getSeaAuthData()
    {
        return seaAuthData;
    }

    public SEATrustedData getSeaTrustedData()
    {
        return seaTrustedData;
    }

    public List<SEAUserDataReturn> getSeaUserDataReturnList()
    {
        return seaUserDataReturnList;
    }

    public void setSeaAuthData(SEAAuthData seaAuthData)
    {
        this.seaAuthData = seaAuthData;
    }

    public void setSeaTrustedData(SEATrustedData seaTrustedData)
    {
        this.seaTrustedData = seaTrustedData;
    }

    public void setSeaUserDataReturnList(List<SEAUserDataReturn> seaUserDataReturnList)
    {
        this.seaUserDataReturnList = seaUserDataReturnList;
    }
}
