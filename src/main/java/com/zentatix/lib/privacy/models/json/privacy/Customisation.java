package com.zentatix.lib.privacy.models.json.privacy;

import java.util.List;

/**
 * The order entry names the block shown first: "custom" or "iab".
 */
public class Customisation {
	private List<String> order;
	
	public List<String> getOrder() {
		return order;
	}
	
}
