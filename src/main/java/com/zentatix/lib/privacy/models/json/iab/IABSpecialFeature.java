package com.zentatix.lib.privacy.models.json.iab;

public class IABSpecialFeature extends TCCategory {
	public static final int type = 3;
	
	@Override
	public int getCategoryType() {
		return type;
	}
	
}
