/*
 * Exception type carrying a ResponseHelper.Profile; its message is a decoded prefix followed by
 * the profile. decodeString reads one of three code sources backwards, chosen by the static flags:
 * sCodes bytes with offset added, or aStr characters or pCodes with offset subtracted. Each code
 * indexes charTable, and keyOffset is subtracted. Static lastIndex and keyStepA are shared with
 * getProfile.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import com.ta.android.business.codec.ResponseHelper;
import java.nio.charset.StandardCharsets;

public final class ProfileKey extends CryptoStateException {


public ProfileKey(ResponseHelper.Profile p) {
		super(decodeString(127, null, null, "").intern() + p);
		profile = p;
	}


public final ResponseHelper.Profile getProfile() {
		// With keyStepA at its initial 1, lastIndex is 118 and keyStepA becomes 87, odd, so the
		// profile is returned; an even keyStepA throws ArithmeticException.
		lastIndex = (keyStepA + 117) % 128;
		final ResponseHelper.Profile result = profile;
		keyStepA = (lastIndex + 97) % 128;
		if ((keyStepA % 2) == 0)
			throw new ArithmeticException("/ by zero");
		return result;
	}

	private ResponseHelper.Profile profile;

	private static char[] charTable;

	private static int keyOffset;

	private static boolean flagA;

	private static boolean flagB;

	private static int keyStepA;

	private static int lastIndex;

	// Decodes the message prefix by reading one of the code sources backwards through the character table.
	private static String decodeString(int offset, String aStr, int[]
		pCodes, String sCodes) {
		final byte[] bCodes = sCodes != null ? sCodes.getBytes(StandardCharsets.ISO_8859_1) : null;
		final char[] chars = aStr != null ? aStr.toCharArray() : null;

		final char[] fixedTable = charTable;
		final int fixedKey = keyOffset;
		// Both flags are set true in the static block, so this byte branch is the one taken.
		if (flagA) {
			lastIndex = (keyStepA + 103) % 128;
			final char[] aChars = new char[bCodes.length];
			// an odd step leaves the first character unset
			int i = (lastIndex % 2) != 0 ? 1 : 0;
			// Position i reads the mirrored byte, so the output is reversed; bytes are signed, so
			// codes above 127 index below offset.
			for (; i < aChars.length; i++)
				aChars[i] = (char) (fixedTable[bCodes[aChars.length - 1 - i] + offset] -
					fixedKey);

			final String str = new String(aChars);
			lastIndex = (keyStepA + 29) % 128;

			return str;
		} else if (flagB) {
			lastIndex = (keyStepA + 9) % 128;
			final char[] aChars = new char[chars.length];
			for (int i = 0; i < aChars.length; i++) {
				aChars[i] = (char) (
					fixedTable[chars[aChars.length - 1 - i] - offset] - fixedKey);
				keyStepA = (lastIndex + 109) % 128;
			}
			return new String(aChars);
		} else {
			final char[] aChars = new char[pCodes.length];
			keyStepA = (lastIndex + 71) % 128;
			for (int i = 0; i < aChars.length; i++)
				aChars[i] = (char) (fixedTable[pCodes[aChars.length - 1 - i] - offset] - fixedKey);

			final String str = new String(aChars);
			lastIndex = (keyStepA + 105) % 128;
			if ((lastIndex % 2) != 0)
				throw new ArithmeticException("/ by zero");
			return str;
		}
	}

	static {
		lastIndex = 0;
		charTable = new char[]{};
		keyOffset = 41;
		flagA = true;
		flagB = true;
		keyStepA = 1;
	}
}
