/*
 * Exception type with no arguments whose message is decoded by decrypting an encoded string in
 * two-character blocks with PairBlockCipher under four static key characters.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import common.crypto.cipher.PairBlockCipher;

public final class PairSwapDecoder extends CryptoStateException {

	private static char charA;

	private static char keyA;

	private static char keyB;

	private static char keyC;

	private static int index;

	private static int counter;

	static {
		index = 1;
		counter = 0;
		charA = (char)(64078);
		keyA = (char)(18382);
		keyB = (char)(10443);
		keyC = (char)(52387);
	}

	public PairSwapDecoder() {
		super(decodeString("").intern());
	}

	// Decrypts the input two characters at a time; the first decoded character holds the text length.
	private static String decodeString(String str) {
		char[] chars = null;
		counter = (index + 83) % 128;
		// On a first call counter is (1 + 83) % 128 = 84, even, so decoding continues; an odd
		// value throws NullPointerException.
		if ((counter % 2) != 0)
			throw new NullPointerException();
		if (str != null)
			chars = str.toCharArray();
		final char[] rebuiltChars = new char[chars.length];
		final char[] pair = new char[2];
		index = (23 + counter) % 128;
		// The input length must be even, since each step reads positions i and i + 1.
		for (int i = 0; i < chars.length; i += 2) {
			pair[0] = chars[i];
			pair[1] = chars[i + 1];
			PairBlockCipher.decrypt(pair, keyA, charA, keyB, keyC);
			rebuiltChars[i] = pair[0];
			rebuiltChars[i + 1] = pair[1];
		}

		// A first decrypted character of 3 returns decrypted characters 1 to 3.
		String decodedStr = new String(rebuiltChars, 1, rebuiltChars[0]);
		counter = (51 + index) % 128;
		if ((counter % 2) != 0)
			throw new NullPointerException();
		return decodedStr;
	}

}
