/*
 * Gson maps a context-list reply onto this class: the inherited return fields, a list of
 * SEAContext entries, a list of factor names as strings, a seed string and an encrypted script
 * string. Each field keeps whatever the JSON holds, or null if the key is absent.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAContext;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetContextListActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "seaContextList")
    private List<SEAContext> seaContextList;

    /**
     * Holds the raw strings from the array in JSON order, with no check for duplicates or allowed
     * values.
     */
    @SerializedName (value = "authenticationFactorList")
    private List<String> authenticationFactorList;

    /**
     * Kept as received. This class does not parse, derive or combine it with any other field.
     */
    @SerializedName (value = "seed")
    private String seed;

    /**
     * Stays in encrypted text form here; nothing in this class decrypts it.
     */
    @SerializedName (value = "encryptedScriptTRCLevel2")
    private String encryptedScriptTRCLevel2;

    public List<String> getAuthenticationFactorList()
    {
        return authenticationFactorList;
    }

    public String getEncryptedScriptTRCLevel2()
    {
        return encryptedScriptTRCLevel2;
    }

    public List<SEAContext> getSeaContextList()
    {
        return seaContextList;
    }

    public String getSeed()
    {
        return seed;
    }

    public void setAuthenticationFactorList(List<String> authenticationFactorList)
    {
        this.authenticationFactorList = authenticationFactorList;
    }

    public void setEncryptedScriptTRCLevel2(String encryptedScriptTRCLevel2)
    {
        this.encryptedScriptTRCLevel2 = encryptedScriptTRCLevel2;
    }

    public void setSeaContextList(List<SEAContext> seaContextList)
    {
        this.seaContextList = seaContextList;
    }

    public void setSeed(String seed)
    {
        this.seed = seed;
    }
}
