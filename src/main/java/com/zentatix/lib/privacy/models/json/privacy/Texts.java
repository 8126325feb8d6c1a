package com.zentatix.lib.privacy.models.json.privacy;

/**
 * The texts section of the privacy JSON.
 */
public class Texts {
	private Generic generic;
	private Purposes purposes;
	private Vendors vendors;
	private Others others;
	
	public Generic getGeneric() {
		return generic;
	}
	
	public Purposes getPurposes() {
		return purposes;
	}
	
	public Vendors getVendors() {
		return vendors;
	}
	
	public Others getOthers() {
		return others;
	}
	
}
