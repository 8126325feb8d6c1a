package com.zentatix.lib.privacy.models.json.privacy;

/**
 * The titles of the custom categories and custom vendors lists.
 */
public class Others {
	private String title_purpose;
	private String title_vendors;
	
	public String getTitle_purpose() {
		return title_purpose;
	}
	
	public String getTitle_vendors() {
		return title_vendors;
	}
	
}
