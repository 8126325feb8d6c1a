package com.zentatix.lib.privacy.models.ui;

import com.zentatix.lib.privacy.models.json.iab.TCCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A category row. Only a row built with a switch takes the user's consent; its subcategories are
 * sub-elements of the row.
 */
public class TCConsentElement extends TCSettingsViewElement {
	private final TCCategory category;
	private final boolean hasConsentSwitch;
	private boolean consentSwitchChecked;
	private final List<TCConsentElement> subElements = new ArrayList<>();
	
	public TCConsentElement(TCCategory category, boolean hasConsentSwitch) {
		this.category = category;
		this.hasConsentSwitch = hasConsentSwitch;
	}
	
	public TCCategory getCategory() {
		return category;
	}
	
	public boolean hasConsentSwitch() {
		return hasConsentSwitch;
	}
	
	public boolean isConsentSwitchChecked() {
		return consentSwitchChecked;
	}
	
	public void setConsentSwitchChecked(boolean consentSwitchChecked) {
		this.consentSwitchChecked = consentSwitchChecked;
	}
	
	public List<TCConsentElement> getSubElements() {
		return subElements;
	}
	
	public void addSubElement(TCConsentElement subElement) {
		subElements.add(subElement);
	}
	
	@Override
	public int getViewType() {
		return 2;
	}
	
}
