/*
 * Groups the parts of a privacy configuration into one holder with plain getters and setters:
 * global consent, customisation, components, general information, custom categories and vendors,
 * and texts. A map of additional properties starts empty and can be replaced whole.
 */
package com.zentatix.lib.privacy.models.json.privacy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyJson {
	private JsonGlobalConsentField global_consent;
	private Customisation customisation;
	private Components components;
	private Information information;
	private List<TCCustomCategory> categories;
	/**
	 * Read back through getCustomVendors, while the setter keeps the name setVendors.
	 */
	private List<TCCustomVendor> vendors;
	private Texts texts;
	
	/**
	 * Starts as an empty HashMap, so the getter returns non-null unless setAdditionalProperties
	 * has been given null.
	 */
	private Map<String, Object> additionalProperties = new HashMap<>();
	
	public PrivacyJson() {
	}
	
	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}
	
	public List<TCCustomCategory> getCategories() {
		return categories;
	}
	
	public Components getComponents() {
		return components;
	}
	
	public List<TCCustomVendor> getCustomVendors() {
		return vendors;
	}
	
	public Customisation getCustomisation() {
		return customisation;
	}
	
	public JsonGlobalConsentField getGlobal_consent() {
		return global_consent;
	}
	
	public Information getInformation() {
		return information;
	}
	
	public Texts getTexts() {
		return texts;
	}
	
	public void setAdditionalProperties(Map<String, Object> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}
	
	public void setCategories(List<TCCustomCategory> categories) {
		this.categories = categories;
	}
	
	public void setComponents(Components components) {
		this.components = components;
	}
	
	public void setCustomisation(Customisation customisation) {
		this.customisation = customisation;
	}
	
	public void setGlobal_consent(JsonGlobalConsentField global_consent) {
		this.global_consent = global_consent;
	}
	
	public void setInformation(Information information) {
		this.information = information;
	}
	
	public void setTexts(Texts texts) {
		this.texts = texts;
	}
	
	public void setVendors(List<TCCustomVendor> vendors) {
		this.vendors = vendors;
	}
	
}
