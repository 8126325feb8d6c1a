package com.zentatix.lib.privacy.models.json.iab;

/**
 * A consent category. Types: 0 purpose, 1 special purpose, 2 feature, 3 special feature,
 * 4 custom category.
 */
public abstract class TCCategory {
	protected Integer id;
	protected String name;
	protected String description;
	
	public abstract int getCategoryType();
	
	public Integer getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * True for the four IAB kinds, false for a custom category.
	 */
	public boolean isIabCategory() {
		return getCategoryType() != 4;
	}
	
}
