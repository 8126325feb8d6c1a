/*
 * Describes the terminal and app sending a request: app name, ident and version, language, OS name
 * and version, versionWhiteBox, versionCryptoEngine, SDK version, randomId, udid, IP address,
 * connection, an enrol script result and a list of report strings. Gson maps each field under the
 * JSON name in its annotation; all fields are strings except the one list. The deprecated
 * getIpAdress and setIpAdress read and write the same ipAddress field as getIpAddress and
 * setIpAddress, so each pair sees the other's changes.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SdkTerminalInformation {

    /**
     * A no-argument constructor that Gson can use when creating instances; every field starts
     * null.
     */
    public SdkTerminalInformation() {
    }

    // region Fields
    @SerializedName(
            value = "appVersion") private String appVersion;
    @SerializedName(
            value = "appName") private String appName;
    @SerializedName(
            value = "appIdent") private String appIdent;
    @SerializedName(
            value = "lang") private String lang;
    @SerializedName(
            value = "osVersion") private String osVersion;
    @SerializedName(
            value = "osName") private String osName;
    @SerializedName(
            value = "versionWhiteBox") private String versionWhiteBox;
    @SerializedName(
            value = "versionCryptoEngine") private String versionCryptoEngine;
    @SerializedName(
            value = "sdkVersion") private String sdkVersion;
    @SerializedName(
            value = "resultOfEnrollScript") private String resultOfEnrollScript;
    /**
     * The only list-valued field; it holds strings under the JSON key reportTRCLevel1 and stays
     * null when the key is absent.
     */
    @SerializedName(
            value = "reportTRCLevel1") private List<String> reportTRCLevel1;
    @SerializedName(
            value = "randomId") private String randomId;
    @SerializedName(
            value = "udid") private String udid;
    /**
     * Serialised as ipAddress; both the current and the deprecated accessors below use this one
     * field.
     */
    @SerializedName(
            value = "ipAddress") private String ipAddress;
    @SerializedName(
            value = "connection") private String connection;
    // endregion

    // region deprecated
    /**
     * @return The IP address
     *
     * @deprecated use {@link #getIpAddress()}
     */
    @Deprecated
    public String getIpAdress() {
        // Returns exactly what getIpAddress returns.
        return ipAddress;
    }

    /**
     * @param ipAddress The IP address
     *
     * @deprecated use {@link #setIpAddress(String)}
     */
    @Deprecated
    public void setIpAdress(String ipAddress) {
        // Writes the same field as setIpAddress, so the last call of either one wins.
        this.ipAddress = ipAddress;
    }
    // endregion

    // region Getters / Setters
    public String getAppIdent() {
        return appIdent;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getConnection() {
        return connection;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLang() {
        return lang;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getRandomId() {
        return randomId;
    }

    public List<String> getReportTRCLevel1() {
        // Returns the stored list itself, not a copy.
        return reportTRCLevel1;
    }

    public String getResultOfEnrollScript() {
        return resultOfEnrollScript;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUdid() {
        return udid;
    }

    public String getVersionCryptoEngine() {
        return versionCryptoEngine;
    }

    public String getVersionWhiteBox() {
        return versionWhiteBox;
    }

    public void setAppIdent(String appIdent) {
        this.appIdent = appIdent;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public void setReportTRCLevel1(List<String> reportTRCLevel1) {
        // Stores the given list reference as is.
        this.reportTRCLevel1 = reportTRCLevel1;
    }

    public void setResultOfEnrollScript(String resultOfEnrollScript) {
        this.resultOfEnrollScript = resultOfEnrollScript;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVersionCryptoEngine(String versionCryptoEngine) {
        this.versionCryptoEngine = versionCryptoEngine;
    }

    public void setVersionWhiteBox(String versionWhiteBox) {
        this.versionWhiteBox = versionWhiteBox;
    }
    // endregion
}
