/*
 * String return codes of the wrapper layer; the private constructor stops instantiation.
 */
package com.alremex.bfi.sea.wrapper.common;

public class SeaReturnCode {
	private SeaReturnCode() {
	}

	public static final String OK = "0";

	public static final String MIGRATION_FAILED = "81";

	public static final String UNKNOWN_ALIAS = "98";

	public static final String TECHNICAL_ERROR = "99";

}
