/*
 * Exception type whose message is a prefix decoded pair by pair, followed by the constructor's
 * string. Each pair is decoded with GridCipher row, column, shift and cell lookups into a static
 * table under a static key character. Pairs of equal characters and an odd last character are only
 * shifted down by offset. Static index and counter are kept modulo 128, and counter's parity at
 * the end decides whether decoding throws.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import common.crypto.cipher.GridCipher;

public final class XorStringDecoder extends CryptoStateException {

	private static int counter;

	private static char[] table;

	private static char key;

	private static int index;

	static {
		index = 1;
		counter = 0;
		table = new char[]{};
		key = (char)(4);
	}

	public XorStringDecoder(String s) {
		super(decodeString(15, "", (byte) (28)).intern() + s);
	}

	// Decodes character pairs with grid row and column rules; equal pairs and an odd last character are only shifted.
	private static String decodeString(int l, String str, byte offset) {
		char[] strChars = str != null ? str.toCharArray() : null;
		final char[] tab = table;
		final char k = key;
		char[] result = new char[l];
		// Length 15 becomes 14: result[14] is strChars[14] - offset, and pairs cover positions 0
		// to 13.
		if (l % 2 != 0) {
			l--;
			result[l] = (char)(strChars[l] - offset);
		}
		if (l > 1) {
			index = (counter + 31) % 128;
			for (int i = 0; i < l; i += 2) {
				char ca = strChars[i];
				char cb = strChars[i + 1];

				if (ca == cb) {
					result[i] = (char)(ca - offset);
					result[i + 1] = (char)(cb - offset);
				} else {
					int ai = GridCipher.row(ca, k);
					int ci = GridCipher.column(ca, k);
					int bi = GridCipher.row(cb, k);
					int di = GridCipher.column(cb, k);
					// Same column: both rows shift and each cell keeps its column.
					if (ci == di) {
						ai = GridCipher.shift(ai, k);
						bi = GridCipher.shift(bi, k);
						ai = GridCipher.cell(ai, ci, k);
						bi = GridCipher.cell(bi, di, k);
						result[i] = tab[ai];
						result[i + 1] = tab[bi];
					} else if (ai == bi) {
						counter = (index + 67) % 128;
						ci = GridCipher.shift(ci, k);
						di = GridCipher.shift(di, k);
						ai = GridCipher.cell(ai, ci, k);
						bi = GridCipher.cell(bi, di, k);
						result[i] = tab[ai];
						result[i + 1] = tab[bi];
					} else {
						ai = GridCipher.cell(ai, di, k);
						bi = GridCipher.cell(bi, ci, k);
						result[i] = tab[ai];
						result[i + 1] = tab[bi];
					}
				}
			}
		}
		String decoded = new String(result);
		// With index 31 after the loop ran, counter is 108, even, so the string is returned; an
		// odd value throws NullPointerException.
		counter = (index + 77) % 128;
		if ((counter % 2) != 0)
			throw new NullPointerException();
		return decoded;
	}

}
