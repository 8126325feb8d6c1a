/*
 * Exception type carrying a ResponseHelper.Profile; its message is the profile, a decoded middle
 * part, then the constructor's string. tempIndex and stepCount are static values kept modulo 128.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import com.ta.android.business.codec.ResponseHelper;

public final class ProfileToken extends CryptoStateException {

	private ResponseHelper.Profile profile;

	private static long key;

	private static int tempIndex;

	private static int stepCount;

	public ProfileToken(ResponseHelper.Profile p, String aStr) {
		super(p + decodeString("").intern() + aStr);
		profile = p;
	}

	public final ResponseHelper.Profile getProfile() {
		tempIndex = (21 + stepCount) % 128;
		final ResponseHelper.Profile result = profile;
		tempIndex = (97 + stepCount) % 128;
		return result;
	}

	// The first character is the seed; every following character is XORed with its position times the seed and the key.
	private static String decodeString(String encryptedStr) {
		char[] chars = null;
		if (encryptedStr != null) {
			tempIndex = (95 + stepCount) % 128;
			chars = encryptedStr.toCharArray();
			tempIndex = (77 + stepCount) % 128;
		}
		// The input needs at least one character, the seed; a single character decodes to an empty
		// string.
		final char seed = chars[0];
		char[] decryptedChars = new char[chars.length-1];
		for (int i = 1; i < chars.length; i++)
			decryptedChars[i - 1] = (char)(int)(chars[i] ^ (i * seed) ^ key);
		return new String(decryptedChars);
	}

	static {
		key = -2361122383770654090L;
		tempIndex = 0;
		stepCount = 1;
	}
}
