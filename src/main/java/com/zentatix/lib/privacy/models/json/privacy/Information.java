/*
 * Holds the general text and settings of a privacy notice as plain fields with getters and
 * setters. The only logic splits the comma-separated vendors string into a list. The consent
 * duration can be set either from an Integer or from a String, and both are stored as a Long.
 */
package com.zentatix.lib.privacy.models.json.privacy;

import java.util.Arrays;
import java.util.List;

public class Information {
	private String update;
	private String content;
	private String privacy_policy_url;
	private String privacy_policy_text;
	private String saveButton;
	private Long consentDurationInMonths;
	private String version;
	private String vendors;
	
	public Information() {
	}
	
	public Long getConsentDurationInMonths() {
		return consentDurationInMonths;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getPrivacy_policy_text() {
		return privacy_policy_text;
	}

	public String getPrivacy_policy_url() {
		return privacy_policy_url;
	}

	public String getSaveButton() {
		return saveButton;
	}
	
	public String getUpdate() {
		return update;
	}
	
	/**
	 * Returns null, not an empty list, when vendors is null or empty. Otherwise it splits on
	 * commas without trimming, so "a, b" gives "a" and " b". The list is fixed-size and backed by
	 * the split array.
	 */
	public List<String> getVendorList() {
		if((vendors != null) && (!vendors.isEmpty())) {
			return Arrays.asList(vendors.split(","));
		}
		
		return null;
	}
	
	public String getVendors() {
		return vendors;
	}
	
	public String getVersion() {
		return version;
	}
	
	/**
	 * The Integer is unboxed before it is widened, so a null argument throws NullPointerException.
	 */
	public void setConsentDurationInMonths(Integer consentDurationInMonths) {
		this.consentDurationInMonths = (long) consentDurationInMonths;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setPrivacy_policy_text(String privacy_policy_text) {
		this.privacy_policy_text = privacy_policy_text;
	}
	
	public void setPrivacy_policy_url(String privacy_policy_url) {
		this.privacy_policy_url = privacy_policy_url;
	}
	
	public void setSaveButton(String saveButton) {
		this.saveButton = saveButton;
	}
	
	public void setUpdate(String update) {
		this.update = update;
	}
	
	public void setVendors(String vendors) {
		this.vendors = vendors;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Throws NumberFormatException for null or non-numeric text; for example, "12" is stored as
	 * 12L.
	 */
	public void setConsentDurationInMonths(String consentDurationInMonths) {
		this.consentDurationInMonths = Long.parseLong(consentDurationInMonths);
	}
	
}
