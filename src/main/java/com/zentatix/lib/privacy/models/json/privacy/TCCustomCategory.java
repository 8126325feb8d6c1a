/*
 * Describes a custom consent category on top of TCCategory. It adds its own privacy policy text
 * and URL, the ids of related vendors, subcategories and a parent link. The category type is fixed
 * at 4, and getId reads this class's own ID field rather than anything inherited.
 */
package com.zentatix.lib.privacy.models.json.privacy;

import com.zentatix.lib.privacy.models.json.iab.TCCategory;

import java.util.List;

public class TCCustomCategory extends TCCategory {
	public static final int type = 4;
	
	private String privacy_policy_text;
	private String privacy_policy_url;
	/**
	 * These vendor ids are what TCCustomVendor.containsCategory searches for that vendor's id.
	 */
	private List<Integer> related_vendors;
	private List<TCCustomCategory> subcategories;
	/**
	 * A non-null parent marks this category as a subcategory, which is what isSubCategory tests.
	 */
	private TCCustomCategory parentCategory;
	
	/**
	 * Returned by getId; setID is the matching setter.
	 */
	private Integer ID;
	
	public TCCustomCategory() {
	}
	
	@Override
	public int getCategoryType() {
		return type;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public Integer getId() {
		return ID;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public TCCustomCategory getParentCategory() {
		return parentCategory;
	}
	
	public String getPrivacy_policy_text() {
		return privacy_policy_text;
	}
	
	public String getPrivacy_policy_url() {
		return privacy_policy_url;
	}
	
	public List<Integer> getRelated_vendors() {
		return related_vendors;
	}
	
	public List<TCCustomCategory> getSubcategories() {
		return subcategories;
	}
	
	public boolean isSubCategory() {
		return parentCategory != null;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setID(Integer ID) {
		this.ID = ID;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setParentCategory(TCCustomCategory parentCategory) {
		this.parentCategory = parentCategory;
	}
	
	public void setPrivacy_policy_text(String privacy_policy_text) {
		this.privacy_policy_text = privacy_policy_text;
	}
	
	public void setPrivacy_policy_url(String privacy_policy_url) {
		this.privacy_policy_url = privacy_policy_url;
	}
	
	public void setRelated_vendors(List<Integer> related_vendors) {
		this.related_vendors = related_vendors;
	}
	
}
