package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

public class SEAUserData {
    @SerializedName("userDataName")
    private String userDataName;
    @SerializedName("userData")
    private String userData;

    public String getUserDataName() {
        return this.userDataName;
    }

    public void setUserDataName(String userDataName) {
        this.userDataName = userDataName;
    }

    public String getUserData() {
        return this.userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
