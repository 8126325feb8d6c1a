/*
 * Holds one transaction record that Gson reads from or writes to JSON, each field bound to the key
 * in its SerializedName annotation, with plain getters and setters that do no checks or
 * conversion.
 */
package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SEATransaction {
    /**
     * The date stays a raw string; no format is parsed or checked here.
     */
    @SerializedName("transactionDate")
    private String transactionDate;
    /**
     * The list reference from the setter or from Gson is kept as is and handed out by
     * getSeaMetaContextList, so a caller who changes that list changes this transaction.
     */
    @SerializedName("seaMetaContextList")
    private List<SEAMetaContext> seaMetaContextList;
    @SerializedName("transactionTitle")
    private String transactionTitle;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("logo")
    private String logo;
    /**
     * Status and type are free strings: any value in the JSON is accepted, and a field stays null
     * when its key is absent.
     */
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @SerializedName("transactionType")
    private String transactionType;

    public String getLogo() {
        return logo;
    }

    public List<SEAMetaContext> getSeaMetaContextList() {
        return seaMetaContextList;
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

    public void setLogo(String str) {
        this.logo = str;
    }

    public void setSeaMetaContextList(List<SEAMetaContext> list) {
        this.seaMetaContextList = list;
    }

    public void setTransactionDate(String str) {
        this.transactionDate = str;
    }

    public void setTransactionId(String str) {
        this.transactionId = str;
    }

    public void setTransactionStatus(String str) {
        this.transactionStatus = str;
    }

    public void setTransactionTitle(String str) {
        this.transactionTitle = str;
    }

    public void setTransactionType(String str) {
        this.transactionType = str;
    }
}
