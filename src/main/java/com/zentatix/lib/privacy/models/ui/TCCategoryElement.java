package com.zentatix.lib.privacy.models.ui;

/**
 * A disclaimer row, shown above a kind of categories.
 */
public class TCCategoryElement extends TCSettingsViewElement {
	private final String text;
	
	public TCCategoryElement(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	@Override
	public int getViewType() {
		return 1;
	}
	
}
