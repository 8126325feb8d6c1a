package com.alremex.bfi.wta.protocol.common;

import f.g.c.x.c_2;

import java.util.ArrayList;

public class SdkTransaction {

    // region Fields
    @c_2(
            value = "logo") private String                      logo;
    @c_2(
            value = "sdkMetaContextList") private ArrayList<SdkMetaContext> sdkMetaContextList;
    @c_2(
            value = "transactionDate") private String                       transactionDate;
    @c_2(
            value = "transactionId") private String                         transactionId;
    @c_2(
            value = "transactionStatus") private String                     transactionStatus;
    @c_2(
            value = "transactionType") private String                       transactionType;
    @c_2(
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
