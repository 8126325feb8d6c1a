/*
 * A custom vendor entry with its own id, description and policy URL, shown with view type 4.
 */
package com.zentatix.lib.privacy.models.json.privacy;

public class TCCustomVendor extends TCVendor {
	private Integer ID;
	private String description;
	private String privacy_policy;
	
	public TCCustomVendor() {
		super();
	}
	
	/**
	 * True only when the category is non-null and its related vendor ids contain this vendor's ID.
	 */
	public boolean containsCategory(TCCustomCategory category) {
		return (category != null) && (category.getRelated_vendors() != null) && (category.getRelated_vendors().contains(getId()));
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * TCVendor.setId writes the inherited id field, so it does not change what this returns.
	 */
	@Override
	public Integer getId() {
		return ID;
	}
	
	@Override
	public String getPolicyUrl() {
		return privacy_policy;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	@Override
	public int getViewType() {
		return 4;
	}
	
}
