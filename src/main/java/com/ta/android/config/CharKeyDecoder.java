/*
 * Exception type whose message is a prefix decoded from a static character table with a long key,
 * followed by the constructor's string.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;

public final class CharKeyDecoder extends CryptoStateException {

	private static long key;

	private static char[] table;

	private static int counter;

	private static int index;

	static {
		index = 1;
		counter = 0;
		table = new char[]{};
		key = 3855402999881736329L;
	}

	public CharKeyDecoder(String s) {
		super(decodeString((char)(0), 0, 35).intern() + s);
	}

	// Each table entry is XORed with its position times the key and with the given character.
	private static String decodeString(char sVal, int len, int numValues) {
		char[] chars = new char[numValues];
		counter = (index + 27) % 128;
		int div = len;
		int valIndex = 0;
		while (valIndex < numValues) {
			index = (95 + counter)%128;
			// On a first call counter is (1 + 27) % 128 = 28, so index is 123, odd, and each
			// position takes the XOR branch.
			if ((index % 2) == 0) {
				chars[valIndex] = (char) (sVal * (table[div/valIndex] ^ (valIndex + key)));
				valIndex += 40;
				continue;
			}
			chars[valIndex] = (char) (table[valIndex + div] ^ (valIndex * key) ^ sVal);
			valIndex++;
		}
		return new String(chars);
	}
}
