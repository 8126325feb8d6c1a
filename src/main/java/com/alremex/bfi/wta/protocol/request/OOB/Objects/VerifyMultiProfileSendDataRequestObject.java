/*
 * Gson-mapped body holding a map of Integer keys to String values under seaIdsEnrolledOnDevice,
 * plus a trustedToken string and a trustedTokenSign string. Unlike the other request objects
 * beside it, it has no terminal-information field.
 */
package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class VerifyMultiProfileSendDataRequestObject {
    /**
     * Gson writes the Integer keys as JSON object names, so key 1 with value x becomes {"1":"x"}.
     * When reading, Gson parses the names back into Integer keys.
     */
    @SerializedName("seaIdsEnrolledOnDevice") private Map<Integer, String> seaIdsEnrolledOnDevice;
    @SerializedName("trustedToken") private String trustedToken;
    @SerializedName("trustedTokenSign") private String trustedTokenSign;

    public Map<Integer, String> getSeaIdsEnrolledOnDevice()
    {
        return this.seaIdsEnrolledOnDevice;
    }

    public void setSeaIdsEnrolledOnDevice(Map<Integer, String> seaIdsEnrolledOnDevice)
    {
        this.seaIdsEnrolledOnDevice = seaIdsEnrolledOnDevice;
    }

    public String getTrustedToken()
    {
        return this.trustedToken;
    }

    public void setTrustedToken(String trustedToken)
    {
        this.trustedToken = trustedToken;
    }

    public String getTrustedTokenSign()
    {
        return this.trustedTokenSign;
    }

    public void setTrustedTokenSign(String trustedTokenSign)
    {
        this.trustedTokenSign = trustedTokenSign;
    }
}
