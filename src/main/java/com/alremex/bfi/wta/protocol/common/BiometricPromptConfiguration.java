/*
 * Plain data holder for the four text fields of a biometric prompt, mapped to and from JSON by
 * Gson through the SerializedName keys.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

public class BiometricPromptConfiguration {

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("description")
    private String description;

    @SerializedName("negativeButton")
    private String negativeButton;

    /**
     * The no-argument constructor lets Gson create the object; any field missing from the JSON
     * stays null.
     */
    public BiometricPromptConfiguration() {
        super();
    }

    public String getDescription() {
        return this.description;
    }

    public String getNegativeButton() {
        return this.negativeButton;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets all four fields at once, in the order title, subtitle, description, negative button; no
     * value is checked, so nulls are kept.
     */
    public BiometricPromptConfiguration(String title, String subtitle, String description, String negativeButton) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.negativeButton = negativeButton;
    }
}
