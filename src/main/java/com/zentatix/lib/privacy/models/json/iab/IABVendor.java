package com.zentatix.lib.privacy.models.json.iab;

import com.zentatix.lib.privacy.models.json.privacy.TCVendor;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor of the IAB global vendor list, with the ids of the categories it declares.
 */
public class IABVendor extends TCVendor {
	private List<Integer> purposes = new ArrayList<>();
	private List<Integer> legIntPurposes = new ArrayList<>();
	private List<Integer> specialPurposes = new ArrayList<>();
	private List<Integer> features = new ArrayList<>();
	private List<Integer> specialFeatures = new ArrayList<>();
	
	public List<Integer> getPurposes() {
		return purposes;
	}
	
	public List<Integer> getLegIntPurposes() {
		return legIntPurposes;
	}
	
	public List<Integer> getSpecialPurposes() {
		return specialPurposes;
	}
	
	public List<Integer> getFeatures() {
		return features;
	}
	
	public List<Integer> getSpecialFeatures() {
		return specialFeatures;
	}
	
	/**
	 * A purpose counts whether the vendor declares it for consent or for legitimate interest.
	 */
	public boolean containsCategory(TCCategory category) {
		Integer id = category.getId();
		switch (category.getCategoryType()) {
			case 0:
				return purposes.contains(id) || legIntPurposes.contains(id);
			case 1:
				return specialPurposes.contains(id);
			case 2:
				return features.contains(id);
			case 3:
				return specialFeatures.contains(id);
			default:
				return false;
		}
	}
	
	@Override
	public int getViewType() {
		return 3;
	}
	
}
