/*
 * Exception type whose message is a prefix decoded pair by pair, followed by the constructor's
 * string. Each pair is decoded with GridCipher row, column, shift and cell lookups into a static
 * table under a static key character. The table and key are assigned in the static block. index
 * and counter are static scratch values kept modulo 128.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import common.crypto.cipher.GridCipher;

public final class PairCipherDecoder extends CryptoStateException {

	private static char[] table;

	private static char key;

	private static int index;

	private static int counter;

	static {
		index = 1;
		counter = 0;
		table = new char[]{};
		key = (char)(4);
	}

	public PairCipherDecoder(String s) {
		super(decodeString(36, "", (byte) (20)).intern() + s);
	}

	// Decodes character pairs with grid row and column rules; equal pairs and an odd last character are only shifted.
	private static String decodeString(int length, String input, byte offset) {
		char[] inputChars = input != null ? input.toCharArray() : null;
		final char[] tab = table;
		final char k = key;
		char[] result = new char[length];
		// For an odd length the last input character is only shifted down by offset and left out
		// of the pair loop; length 5 decodes pairs 0-1 and 2-3 and sets result[4] to input[4] -
		// offset.
		if (length % 2 != 0) {
			index = (counter + 23) % 128;
			length--;
			result[length] = (char)(inputChars[length] - offset);
			counter = (index + 1) % 128;
		}
		if (length > 1) {
			index = (counter + 13) % 128;
			for (int i = 0; i < length; i += 2) {
				char ca = inputChars[i];
				char cb = inputChars[i + 1];

				if (ca == cb) {
					result[i] = (char)(ca - offset);
					result[i + 1] = (char)(cb - offset);
				} else {
					int ai = GridCipher.row(ca, k);
					int ci = GridCipher.column(ca, k);
					int bi = GridCipher.row(cb, k);
					int di = GridCipher.column(cb, k);

					// Same column: both rows are shifted and each cell is looked up in its own
					// column.
					if (ci == di) {
						ai = GridCipher.shift(ai, k);
						bi = GridCipher.shift(bi, k);
						ai = GridCipher.cell(ai, ci, k);
						bi = GridCipher.cell(bi, di, k);
						result[i] = tab[ai];
						result[i + 1] = tab[bi];
					} else if (ai == bi) {
						ci = GridCipher.shift(ci, k);
						di = GridCipher.shift(di, k);
						ai = GridCipher.cell(ai, ci, k);
						bi = GridCipher.cell(bi, di, k);
						result[i] = tab[ai];
						result[i + 1] = tab[bi];
						index = (counter + 43) % 128;
					} else {
						ai = GridCipher.cell(ai, di, k);
						bi = GridCipher.cell(bi, ci, k);
						result[i] = tab[ai];
						result[i + 1] = tab[bi];
					}
				}
			}
		}
		return new String(result);
	}

}
