/*
 * Gson maps this class to the return code and return label of a server reply; the action response
 * classes extend it, so both values are read from the same JSON object as each subclass's own
 * fields.
 */
package com.alremex.bfi.wta.protocol.response;

import com.google.gson.annotations.SerializedName;

public class CommonServerResponse
{
    /**
     * Null when the reply has no "returnCode" key, because Gson leaves absent fields at their
     * default.
     */
    @SerializedName(value = "returnCode")
    private  String returnCode;

    @SerializedName(value = "returnLabel")
    private  String returnLabel;

    public String getReturnCode()
	{
        return returnCode;
	}

    public String getReturnLabel()
	{
        return returnLabel;
	}

    public void setReturnCode(String returnCode)
	{
        this.returnCode = returnCode;
	}

    public void setReturnLabel(String returnLabel)
	{
        this.returnLabel = returnLabel;
	}
}
