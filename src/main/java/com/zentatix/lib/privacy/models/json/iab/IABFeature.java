package com.zentatix.lib.privacy.models.json.iab;

public class IABFeature extends TCCategory {
	public static final int type = 2;
	
	@Override
	public int getCategoryType() {
		return type;
	}
	
}
