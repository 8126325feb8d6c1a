/*
 * Gson maps a refusal reply onto this class: the inherited return fields and one SEAProofMobile
 * object.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEAProofMobile;
import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class RefusalActionResponseObject extends CommonServerResponse
{
	/**
	 * The JSON key is "seaProof", while the authentication response reads the same type from
	 * "seaProofMobile".
	 */
	@SerializedName(value = "seaProof")
	private SEAProofMobile seaProof;

	public SEAProofMobile getSeaProof()
	{
		return seaProof;
	}

	public void setSeaProof(SEAProofMobile seaProof)
	{
		this.seaProof = seaProof;
	}
}
