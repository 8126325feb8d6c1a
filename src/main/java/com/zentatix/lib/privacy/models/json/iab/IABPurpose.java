package com.zentatix.lib.privacy.models.json.iab;

public class IABPurpose extends TCCategory {
	public static final int type = 0;
	
	@Override
	public int getCategoryType() {
		return type;
	}
	
}
