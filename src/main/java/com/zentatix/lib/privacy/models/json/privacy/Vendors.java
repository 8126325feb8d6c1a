/*
 * Holds the texts of a vendors screen as plain strings with getters and setters: title, content,
 * privacy policy text and the device storage labels. Extra named values go into a map that starts
 * empty and only grows. setAdditionalProperty adds or overwrites one entry, and no method here
 * removes entries or replaces the map.
 */
package com.zentatix.lib.privacy.models.json.privacy;

import java.util.HashMap;
import java.util.Map;

public class Vendors {
	
	private String title;
	private String content;
	
	private String privacyPolicyText;
	private String deviceStorageTitle;
	private String deviceStorageCookies;
	private String deviceStorageCookieLifetime;
	private String deviceStorageOther;
	
	/**
	 * Keys are unique, so setting the same name twice keeps only the last value.
	 */
	private Map<String, Object> additionalProperties = new HashMap<>();
	
	public Vendors() {
	}
	
	/**
	 * Returns the live map, not a copy, so changes the caller makes show up in this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getDeviceStorageCookieLifetime() {
		return deviceStorageCookieLifetime;
	}
	
	public String getDeviceStorageCookies() {
		return deviceStorageCookies;
	}
	
	public String getDeviceStorageOther() {
		return deviceStorageOther;
	}
	
	public String getDeviceStorageTitle() {
		return deviceStorageTitle;
	}
	
	public String getPrivacyPolicyText() {
		return privacyPolicyText;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setAdditionalProperty(String name, Object value) {
		additionalProperties.put(name, value);
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setDeviceStorageCookieLifetime(String deviceStorageCookieLifetime) {
		this.deviceStorageCookieLifetime = deviceStorageCookieLifetime;
	}
	
	public void setDeviceStorageCookies(String deviceStorageCookies) {
		this.deviceStorageCookies = deviceStorageCookies;
	}
	
	public void setDeviceStorageOther(String deviceStorageOther) {
		this.deviceStorageOther = deviceStorageOther;
	}
	
	public void setDeviceStorageTitle(String deviceStorageTitle) {
		this.deviceStorageTitle = deviceStorageTitle;
	}
	
	public void setPrivacyPolicyText(String privacyPolicyText) {
		this.privacyPolicyText = privacyPolicyText;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
}
