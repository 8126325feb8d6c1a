package com.zentatix.lib.privacy.models.ui;

/**
 * An entry of a consent settings list. The view type tells the list which row to show:
 * 0 label, 1 disclaimer, 2 category with its switch, 3 IAB vendor, 4 custom vendor.
 */
public abstract class TCSettingsViewElement {
	
	public abstract int getViewType();
	
}
