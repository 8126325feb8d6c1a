package com.zentatix.lib.privacy.models.json.iab;

public class IABSpecialPurpose extends TCCategory {
	public static final int type = 1;
	
	@Override
	public int getCategoryType() {
		return type;
	}
	
}
