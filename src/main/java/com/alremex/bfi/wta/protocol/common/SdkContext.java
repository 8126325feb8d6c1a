package com.alremex.bfi.wta.protocol.common;

import f.g.c.x.c_2;

import java.util.ArrayList;

public class SdkContext {

    // region Fields
    @c_2(
            value = "context") private String context;
    @c_2(
            value = "contextId") private String contextId;
    @c_2(
            value = "sdkMetaContextList") private ArrayList<SdkMetaContext> sdkMetaContextList;
    @c_2(
            value = "transactionDate") private String transactionDate;
    @c_2(
            value = "transactionId") private String transactionId;
    @c_2(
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

    public void setSdkMetaContextList(ArrayList<SdkMetaContext> sdkMetaContextList) {
        this.sdkMetaContextList = sdkMetaContextList;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String orderId) {
        this.transactionId = orderId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
    // endregion
}
