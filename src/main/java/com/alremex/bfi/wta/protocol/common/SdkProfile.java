package com.alremex.bfi.wta.protocol.common;

import f.g.c.x.c_2;

import java.util.ArrayList;

public class SdkProfile {

    // region Fields
    @c_2(
            value = "alias") private String                         alias;
    @c_2(
            value = "deviceName") private String                    deviceName;
    @c_2(
            value = "profileName") private String                   profileName;
    @c_2(
            value = "sdkMetaContextList") private ArrayList<SdkMetaContext> sdkMetaContextList;
    @c_2(
            value = "seaId") private String                         seaId;
    @c_2(
            value = "status") private String                        status;
    @c_2(
            value = "") private String                                  nbPendingTrs;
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
