/*
 * Gson maps the opening reply of a PIN change onto this class. It carries the inherited return
 * fields, an SEAAuthContext with its SEATrustedData counterpart, a seed string and an encrypted
 * script string. The JSON keys match those used by the challenge-key and context-list responses.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class InitChangePinActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "seaAuthContext")
    private SEAAuthContext seaAuthContext;

    /**
     * Read independently of seaAuthContext, so either can be null while the other is set.
     */
    @SerializedName (value = "seaTrustedAuthContext")
    private SEATrustedData seaTrustedAuthContext;

    /**
     * Stored as the raw string; nothing here derives a value from it.
     */
    @SerializedName (value = "seed")
    private String seed;

    /**
     * Remains encrypted here; this class performs no decoding.
     */
    @SerializedName (value = "encryptedScriptTRCLevel2")
    private String encryptedScriptTRCLevel2;

    public String getEncryptedScriptTRCLevel2()
    {
        return encryptedScriptTRCLevel2;
    }

    public SEAAuthContext getSeaAuthContext()
    {
        return seaAuthContext;
    }

    public SEATrustedData getSeaTrustedAuthContext()
    {
        return seaTrustedAuthContext;
    }

    public String getSeed()
    {
        return seed;
    }

    public void setEncryptedScriptTRCLevel2(String encryptedScriptTRCLevel2)
    {
        this.encryptedScriptTRCLevel2 = encryptedScriptTRCLevel2;
    }

    public void setSeaAuthContext(SEAAuthContext seaAuthContext)
    {
        this.seaAuthContext = seaAuthContext;
    }

    public void setSeaTrustedAuthContext(SEATrustedData seaTrustedAuthContext)
    {
        this.seaTrustedAuthContext = seaTrustedAuthContext;
    }

    public void setSeed(String seed)
    {
        this.seed = seed;
    }
}
