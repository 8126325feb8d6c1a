/*
 * Describes one context entry as Gson maps it from JSON: context text and id, a transaction's id,
 * type and date, all as strings, and a list of SdkMetaContext key/value pairs. It has only plain
 * getters and setters with no checks, so any field stays null when its JSON key is absent.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SdkContext {

    // region Fields
    @SerializedName(
            value = "context") private String context;
    @SerializedName(
            value = "contextId") private String contextId;
    @SerializedName(
            value = "sdkMetaContextList") private ArrayList<SdkMetaContext> sdkMetaContextList;
    /**
     * The date is kept as an unparsed string, so its format is whatever the sender used.
     */
    @SerializedName(
            value = "transactionDate") private String transactionDate;
    @SerializedName(
            value = "transactionId") private String transactionId;
    @SerializedName(
            value = "transactionType") private String transactionType;
    // endregion

    // region Getters / Setters
    public String getContext() {
        return context;
    }

    public String getContextId() {
        return contextId;
    }

    public ArrayList<SdkMetaContext> getSdkMetaContextList() {
        return sdkMetaContextList;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setSdkMetaContextList(ArrayList<SdkMetaContext> sdkMetaContextList) {
        this.sdkMetaContextList = sdkMetaContextList;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * The parameter is named orderId, but its value is stored as transactionId and serialised
     * under the transactionId key.
     */
    public void setTransactionId(String orderId) {
        this.transactionId = orderId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
    // endregion
}
