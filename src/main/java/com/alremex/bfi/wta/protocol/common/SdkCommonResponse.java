/*
 * Carries the result of an SDK call as JSON: a return code and label plus optional terminal
 * information, proof, raw storage bytes and lists of contexts, transactions, profiles, app names,
 * authentication factors and data responses. The set overloads and the Code constructor turn a
 * ServiceException, LoadException, Code or SdkResultCode into the code and label pair. A null
 * input falls back to RC_99_KO, except for LoadException, which falls back to RC_91_NETWORK.
 * SdkResultCode values are mapped onto Code constants and applied through set(Code).
 */
package com.alremex.bfi.wta.protocol.common;

import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.sync.status.SdkResultCode;
import com.ta.android.network.LoadException;
import com.ta.android.network.ServiceException;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SdkCommonResponse {

    // region Fields
    @SerializedName(
            value = "seaTerminalInformation")
    private SdkTerminalInformation     seaTerminalInformation;
    @SerializedName(
            value = "sdkContextList") private ArrayList<SdkContext> sdkContextList;
    @SerializedName(
            value = "sdkProof") private SdkProof                    sdkProof;
    @SerializedName(
            value = "sdkTransactionInfosList") private ArrayList<SdkTransaction>   sdkTransactionInfosList;
    @SerializedName(
            value = "sdkProfileList") private ArrayList<SdkProfile>         sdkProfileList;
    @SerializedName(
            value = "sdkReturnCode") private String                                sdkReturnCode;
    @SerializedName(
            value = "sdkReturnLabel") private String                               sdkReturnLabel;
    /**
     * Kept as a byte array; Gson's default handling writes it as a JSON array of numbers.
     */
    @SerializedName(
            value = "storageData") private byte[]                                  storageData;
    @SerializedName(
            value = "sdkAppNameList") private List<SdkAppName>                     sdkAppNameList;
    @SerializedName(
            value = "sdkAuthenticationFactorList") private List<String>                            sdkAuthenticationFactorList;
    @SerializedName(
            value = "sdkDataResponseList") private ArrayList<SdkDataResponse> sdkDataResponseList;
    // endregion

    // region Getters / Setters
    public List<SdkAppName> getSdkAppNameList() {
        return sdkAppNameList;
    }

    public List<String> getSdkAuthenticationFactorList() {
        return sdkAuthenticationFactorList;
    }

    public ArrayList<SdkContext> getSdkContextList() {
        return sdkContextList;
    }

    public ArrayList<SdkDataResponse> getSdkDataResponseList() {
        return sdkDataResponseList;
    }

    public ArrayList<SdkProfile> getSdkProfileList() {
        return sdkProfileList;
    }

    public SdkProof getSdkProof() {
        return sdkProof;
    }

    public String getSdkReturnCode() {
        return sdkReturnCode;
    }

    public String getSdkReturnLabel() {
        return sdkReturnLabel;
    }

    public ArrayList<SdkTransaction> getSdkTransactionInfosList() {
        return sdkTransactionInfosList;
    }

    public SdkTerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this response.
     */
    public byte[] getStorageData() {
        return storageData;
    }

    /**
     * A non-null exception supplies its own code and detail; null falls back to RC_99_KO through
     * set(Code).
     */
    public void set(ServiceException e) {
        if (e != null) {
            sdkReturnCode = e.getCode();
            sdkReturnLabel = e.getDetail();
        } else {
            set(Code.RC_99_KO);
        }
    }

    public void setSdkAppNameList(List<SdkAppName> sdkAppNameList) {
        this.sdkAppNameList = sdkAppNameList;
    }

    public void setSdkAuthenticationFactorList(List<String> sdkAuthenticationFactorList) {
        this.sdkAuthenticationFactorList = sdkAuthenticationFactorList;
    }

    public void setSdkContextList(ArrayList<SdkContext> sdkContextList) {
        this.sdkContextList = sdkContextList;
    }

    public void setSdkDataResponseList(ArrayList<SdkDataResponse> sdkDataResponseList) {
        this.sdkDataResponseList = sdkDataResponseList;
    }

    public void setSdkProfileList(ArrayList<SdkProfile> sdkProfileList) {
        this.sdkProfileList = sdkProfileList;
    }

    public void setSdkProof(SdkProof sdkProof) {
        this.sdkProof = sdkProof;
    }

    public void setSdkReturnCode(String sdkReturnCode) {
        this.sdkReturnCode = sdkReturnCode;
    }

    public void setSdkReturnLabel(String sdkReturnLabel) {
        this.sdkReturnLabel = sdkReturnLabel;
    }

    public void setSdkTransactionInfosList(ArrayList<SdkTransaction> sdkTransactionInfosList) {
        this.sdkTransactionInfosList = sdkTransactionInfosList;
    }

    public void setSeaTerminalInformation(SdkTerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setStorageData(byte[] storageData) {
        this.storageData = storageData;
    }

    // endregion

    // region Constructors
    public SdkCommonResponse() {
    }

    /**
     * Stores both strings as given, with no fallback for null.
     */
    public SdkCommonResponse(String sdkReturnCode, String sdkReturnLabel) {
        this.sdkReturnCode = sdkReturnCode;
        this.sdkReturnLabel = sdkReturnLabel;
    }

    public SdkCommonResponse(Code code) {
        if (code != null) {
            sdkReturnCode = code.getCode();
            sdkReturnLabel = code.getLabel();
        } else {
            set(Code.RC_99_KO);
        }
    }

    /**
     * Delegates to set(SdkResultCode), so a null rc leaves the response at RC_99_KO.
     */
    public SdkCommonResponse(SdkResultCode rc) {
        set(rc);
    }
    // endregion

    public void set(LoadException e) {
        // A non-null LoadException records the RC_91_NETWORK code and sets the label to null,
        // while the null branch goes through set(Code) and so also copies RC_91_NETWORK's label.
        // For example, calling set(Code.RC_00_OK) and then set(someLoadException) leaves the
        // network code with a null label.
        if (e != null) {
            sdkReturnCode = Code.RC_91_NETWORK.getCode();
            sdkReturnLabel = null;
        } else {
            set(Code.RC_91_NETWORK);
        }
    }

    /**
     * A non-null code copies getCode and getLabel; null recurses once with RC_99_KO, which is
     * non-null, so the recursion stops there.
     */
    public void set(Code code) {
        if (code != null) {
            sdkReturnCode = code.getCode();
            sdkReturnLabel = code.getLabel();
        } else {
            set(Code.RC_99_KO);
        }
    }

    /**
     * Translates each status value to a Code and applies it with set(Code); for example,
     * ST_TIMEOUT gives RC_AF_05_TIMEOUT's code and label.
     */
    public void set(SdkResultCode rc) {

        if (rc != null) {
            // A switch on an enum throws on null, which the enclosing check rules out.
            switch (rc) {

                // ST_OK is the only case mapped to RC_00_OK; every other listed case maps to an
                // RC_AF_05 code.
                case ST_OK:

                    set(Code.RC_00_OK);
                    break;

                case ST_DEVICE_BUSY:

                    set(Code.RC_AF_05_BUSY);
                    break;

                case ST_NO_DEVICE_BOUND:

                    set(Code.RC_AF_05_NO_DEVICE_BOUND);
                    break;

                case ST_ANDROID_ERROR:

                    set(Code.RC_AF_05_ANDROID_ERROR);
                    break;

                case ST_OTHER:

                    set(Code.RC_AF_05_OTHER);
                    break;

                case ST_BAD_REQUEST:

                    set(Code.RC_AF_05_BAD_REQUEST);
                    break;

                case ST_UNSUPPORTED:

                    set(Code.RC_AF_05_UNSUPPORTED);
                    break;

                case ST_UNUSABLE:

                    set(Code.RC_AF_05_UNUSABLE);
                    break;

                case ST_TIMEOUT:

                    set(Code.RC_AF_05_TIMEOUT);
                    break;

                case ST_CANCELED:

                    set(Code.RC_AF_05_CANCELED);
                    break;

                case ST_CHIP:

                    set(Code.RC_AF_05_CHIP);
                    break;

                case ST_BAD_API:

                    set(Code.RC_AF_05_API);
                    break;

                case ST_BAD_CHALLENGE:

                    set(Code.RC_AF_05_CHALLENGE);
                    break;

                case ST_BAD_KEY_ID:

                    set(Code.RC_AF_05_KEY_ID);
                    break;

                case ST_BAD_NAME:

                    set(Code.RC_AF_05_NAME);
                    break;

                case ST_UNKNOWN:

                    set(Code.RC_AF_05_UNKNOWN);
                    break;

                // Reached by any SdkResultCode constant not listed above, which then gets the same
                // RC_99_KO as a null rc.
                default:

                    set(Code.RC_99_KO);
                    break;
            }
        } else {
            set(Code.RC_99_KO);
        }
    }
}
