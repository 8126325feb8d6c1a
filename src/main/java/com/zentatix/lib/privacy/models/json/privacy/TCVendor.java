/*
 * Base vendor entry for the settings view. It holds name, id and policy URL, plus two UI flags:
 * whether details are shown and whether the consent switch is on. Vendors are ordered by name when
 * compared with IABVendor objects.
 */
package com.zentatix.lib.privacy.models.json.privacy;

import com.zentatix.lib.privacy.models.json.iab.IABVendor;
import com.zentatix.lib.privacy.models.ui.TCSettingsViewElement;

public abstract class TCVendor extends TCSettingsViewElement implements Comparable<IABVendor> {
	protected String name;
	protected Integer id;
	protected String policyUrl;
	private boolean isDetailsShown;
	private boolean isConsentSwitchChecked;
	
	public TCVendor() {
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPolicyUrl() {
		return policyUrl;
	}
	
	public boolean isConsentSwitchChecked() {
		return isConsentSwitchChecked;
	}
	
	public boolean isCustomVendor() {
		return this instanceof TCCustomVendor;
	}
	
	public boolean isDetailsShown() {
		return isDetailsShown;
	}
	
	public void setConsentSwitchChecked(boolean isConsentSwitchChecked) {
		this.isConsentSwitchChecked = isConsentSwitchChecked;
	}
	
	public void setDetailsShown(boolean isDetailsShown) {
		this.isDetailsShown = isDetailsShown;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPolicyUrl(String policyUrl) {
		this.policyUrl = policyUrl;
	}
	
	/**
	 * Alias of setPolicyUrl under the snake_case name.
	 */
	public void setPrivacy_policy(String policyUrl) {
		this.policyUrl = policyUrl;
	}
	
	@Override
	public int compareTo(IABVendor o) {
		// Compares names with String.compareTo, so a null name on either side throws
		// NullPointerException.
		return name.compareTo(o.getName());
	}
	
}
