/*
 * Gson maps a challenge-key reply onto this class: the inherited return fields, one SEAAuthContext
 * and two SEATrustedData values. The accessors only read or replace the references and do not
 * check the values.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class GetChallengeKeyActionResponseObject extends CommonServerResponse
{
    @SerializedName(value = "seaAuthContext")
    private SEAAuthContext seaAuthContext;

    /**
     * Has the same type as seaTrustedAuthContext but a different JSON key. Gson tells the two
     * apart by key, not by type or order, so swapping the annotation values would swap the
     * contents.
     */
    @SerializedName(value = "seaTrustedChallengeKey")
	private SEATrustedData seaTrustedChallengeKey;

    /**
     * Stays null when only "seaAuthContext" arrives without its trusted counterpart.
     */
    @SerializedName(value = "seaTrustedAuthContext")
	private SEATrustedData seaTrustedAuthContext;

	public SEAAuthContext getSeaAuthContext()
	{
		return seaAuthContext;
	}

	public SEATrustedData getSeaTrustedAuthContext()
	{
		return seaTrustedAuthContext;
	}

	public SEATrustedData getSeaTrustedChallengeKey()
	{
		return seaTrustedChallengeKey;
	}

	public void setSeaAuthContext(SEAAuthContext seaAuthContext)
	{
		this.seaAuthContext = seaAuthContext;
	}

	public void setSeaTrustedAuthContext(SEATrustedData seaTrustedAuthContext)
	{
		this.seaTrustedAuthContext = seaTrustedAuthContext;
	}

	public void setSeaTrustedChallengeKey(SEATrustedData seaTrustedChallengeKey)
	{
		this.seaTrustedChallengeKey = seaTrustedChallengeKey;
	}
}
