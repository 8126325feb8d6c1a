package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps a dynamic-keyboard reply onto this class: the inherited return fields and one string
 * stored under "positionCVD".
 */
public class GetDynamicKeyboardActionResponseObject extends CommonServerResponse
{
	@SerializedName(value = "positionCVD")
	private String positionCVD;

	public String getPositionCVD()
	{
		return positionCVD;
	}

	public void setPositionCVD(String positionCVD)
	{
		this.positionCVD = positionCVD;
	}
}
