package com.zentatix.lib.privacy.models.json.privacy;

/**
 * The disclaimers shown above each kind of IAB category.
 */
public class Generic {
	private String purposeDef;
	private String specialPurposeDef;
	private String featureDef;
	private String specialFeatureDef;
	
	public String getPurposeDef() {
		return purposeDef;
	}
	
	public String getSpecialPurposeDef() {
		return specialPurposeDef;
	}
	
	public String getFeatureDef() {
		return featureDef;
	}
	
	public String getSpecialFeatureDef() {
		return specialFeatureDef;
	}
	
}
