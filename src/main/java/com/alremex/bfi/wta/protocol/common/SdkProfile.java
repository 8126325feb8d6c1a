/*
 * Describes one profile as read from JSON: alias, device name, profile name, seaId, status, a
 * count of pending transactions, and extra SdkMetaContext key/value pairs. SdkCommonResponse keeps
 * a list of these in its sdkProfileList field.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SdkProfile {

    // region Fields
    @SerializedName(
            value = "alias") private String                         alias;
    @SerializedName(
            value = "deviceName") private String                    deviceName;
    @SerializedName(
            value = "profileName") private String                   profileName;
    @SerializedName(
            value = "sdkMetaContextList") private ArrayList<SdkMetaContext> sdkMetaContextList;
    @SerializedName(
            value = "seaId") private String                         seaId;
    /**
     * status is free text; no values are checked here.
     */
    @SerializedName(
            value = "status") private String                        status;
    /**
     * The pending count travels as a String, so callers must parse it themselves and handle null
     * or non-numeric text.
     */
    @SerializedName(
            value = "nbPendingTrs") private String                      nbPendingTrs;
    // endregion

    // region Getters / Setters
    public String getAlias() {
        return alias;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNbPendingTrs() {
        return nbPendingTrs;
    }

    public String getProfileName() {
        return profileName;
    }

    public ArrayList<SdkMetaContext> getSdkMetaContextList() {
        return sdkMetaContextList;
    }

    public String getSeaId() {
        return seaId;
    }

    public String getStatus() {
        return status;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setNbPendingTrs(String nbPendingTrs) {
        this.nbPendingTrs = nbPendingTrs;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * Keeps the caller's list instance rather than copying it.
     */
    public void setSdkMetaContextList(ArrayList<SdkMetaContext> sdkMetaContextList) {
        this.sdkMetaContextList = sdkMetaContextList;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    // endregion
}
