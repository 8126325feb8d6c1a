/*
 * Gson maps a send-data reply onto this class: the inherited return fields and a parameters value
 * whose type is chosen by the caller.
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class SendDataActionResponseObject<T> extends CommonServerResponse
{
	/**
	 * Gson can fill a concrete T only when given the full generic type, for example through a
	 * TypeToken.
	 */
	@SerializedName(value = "parameters")
	private T parameters;

	public T getParameters()
	{
		return parameters;
	}

	public void setParameters(T parameters)
	{
		this.parameters = parameters;
	}
}
