/*
 * Pairs an app name with a list of profile names, mapped by Gson to the JSON keys name and
 * profiles.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SdkAppName {

    // region Fields
    @SerializedName(
            value = "name") private String            name;
    @SerializedName(
            value = "profiles") private List<String> profiles;
    // endregion

    // region Getters / Setters
    public String getName() {
        return name;
    }

    public List<String> getProfiles() {
        return profiles;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfiles(List<String> profiles) {
        this.profiles = profiles;
    }
    // endregion

    // region Constructors
    public SdkAppName() {
    }

    /**
     * Takes the profile list first and the name second, the reverse of the field order; the list
     * reference is stored as given.
     */
    public SdkAppName(List<String> sdkProfileList, String appName) {
        this.profiles = sdkProfileList;
        this.name = appName;
    }
    // endregion
}
