/*
 * Gson maps the opening reply of a factor registration onto this class: the inherited return
 * fields and one challenge string under "fidoChallenge".
 */
package com.alremex.bfi.wta.protocol.response.OOB.Objects;

import com.alremex.bfi.wta.protocol.response.CommonServerResponse;

import com.google.gson.annotations.SerializedName;

public class InitRegisterAFActionResponseObject extends CommonServerResponse
{
    @SerializedName (value = "fidoChallenge")
    private String fidoChallenge;

    public String getFidoChallenge()
    {
        return fidoChallenge;
    }

    public void setFidoChallenge(String fidoChallenge)
    {
        this.fidoChallenge = fidoChallenge;
    }
}
