/*
 * Gson maps an authentication reply onto this class: the inherited return code and label, a script
 * string and an SEAProofMobile object. A key missing from the JSON leaves its field null.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAProofMobile;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class AuthenticationActionResponseObject extends CommonServerResponse
{
	@SerializedName(value = "plainTextScriptTRCLevel2")
	private String plainTextScriptTRCLevel2;

	@SerializedName(value = "seaProofMobile")
	private SEAProofMobile seaProofMobile;


	/**
	 * The accessors spell "Plaintext" with a lower-case t, but Gson binds only the field, so the
	 * JSON key stays "plainTextScriptTRCLevel2".
	 */
	public String getPlaintextScriptTRCLevel2()
	{
		return plainTextScriptTRCLevel2;
	}

	public SEAProofMobile getSeaProofMobile()
	{
		return seaProofMobile;
	}

	public void setPlaintextScriptTRCLevel2(String plaintextScriptTRC)
	{
		this.plainTextScriptTRCLevel2 = plaintextScriptTRC;
	}

	public void setSeaProofMobile(SEAProofMobile seaProofMobile)
	{
		this.seaProofMobile = seaProofMobile;
	}
}
