/*
 * Describes one transaction entry as Gson maps it from JSON: logo, id, status, type, title and
 * date, all as strings, plus extra SdkMetaContext key/value pairs. SdkCommonResponse keeps a list
 * of these in sdkTransactionInfosList. No parsing or checking is done, so absent JSON keys leave
 * the matching fields null.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SdkTransaction {

    // region Fields
    @SerializedName(
            value = "logo") private String                      logo;
    /**
     * Uses the same JSON key, sdkMetaContextList, as SdkContext and SdkProfile, so all three carry
     * the same SdkMetaContext key/value layout.
     */
    @SerializedName(
            value = "sdkMetaContextList") private ArrayList<SdkMetaContext> sdkMetaContextList;
    /**
     * The date stays a raw string; sorting or comparing entries by date needs parsing by the
     * caller.
     */
    @SerializedName(
            value = "transactionDate") private String                       transactionDate;
    @SerializedName(
            value = "transactionId") private String                         transactionId;
    /**
     * Status is free text and is not checked against any set of values here.
     */
    @SerializedName(
            value = "transactionStatus") private String                     transactionStatus;
    @SerializedName(
            value = "transactionType") private String                       transactionType;
    @SerializedName(
            value = "transactionTitle") private String                      transactionTitle;
    // endregion

    // region Getters / Setters
    public String getLogo() {
        return logo;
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

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSdkMetaContextList(ArrayList<SdkMetaContext> sdkMetaContextList) {
        // Keeps the list reference passed in; no copy is made.
        this.sdkMetaContextList = sdkMetaContextList;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
    // endregion
}
