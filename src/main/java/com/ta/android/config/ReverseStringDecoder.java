/*
 * Exception type whose message is a prefix decoded from a static table, followed by the
 * constructor's string. decodeString reads one of three code sources backwards: strArg2's
 * ISO-8859-1 bytes with stride added, or strArg1's characters or indexArray entries with stride
 * subtracted. Each code is mapped through the table, and shift is subtracted. Static flags choose
 * the source, and step and counter decide by parity whether a step throws.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import java.nio.charset.StandardCharsets;

public final class ReverseStringDecoder extends CryptoStateException {

	private static int shift;

	private static boolean reverseFlag;

	private static boolean forwardFlag;

	private static int step;

	private static char[] table;

	private static int counter;

	static {
		shift = 93;
		counter = 0;
		step = 1;
		table = new char[]{};
		reverseFlag = true;
		forwardFlag = true;
	}

	public ReverseStringDecoder(String strArg1) {
		super(decodeString(127, null, null, "")
			.intern() + strArg1);
	}

	// Reads one of the code sources backwards and maps each code through the table.
	private static String decodeString(int stride, String strArg1, int[]
		indexArray, String strArg2) {
		byte[] strFrag1 = null;
		if (strArg2 != null) {
			// On a first call counter is (1 + 91) % 128 = 92, even, so no NullPointerException is
			// thrown.
			counter = (step + 91) % 128;
			strFrag1 = strArg2.getBytes(StandardCharsets.ISO_8859_1);
			if ((counter % 2) != 0)
				throw new NullPointerException();
		}
		char[] str2 = null;
		if (strArg1 != null) {
			counter = (step + 87) % 128;
			str2 = strArg1.toCharArray();
			if ((counter % 2) != 0)
				throw new ArithmeticException("/ by zero");
		}
		final char[] str1Info = table;
		final int shiftVal = shift;
		final char[] newStr;
		int i = 0;
		// reverseFlag is set true in the static block, so the byte source is used; signed bytes
		// above 127 index below stride.
		if (reverseFlag) {
			newStr = new char[strFrag1.length];
			for (; i < newStr.length; i++) {
				step = (counter + 87) % 128;
				newStr[i] = (char)(str1Info[strFrag1[newStr.length
					- (1 + i)] + stride] - shiftVal);
			}
		} else if (forwardFlag) {
			counter = (step + 93) % 128;
			newStr = new char[str2.length];
			// an odd counter leaves the first character unset
			if ((counter % 2) != 0)
				i = 1;
			for (; i < newStr.length; i++) {
				newStr[i] = (char)(str1Info[str2[newStr.length
					- (1 + i)] - stride] - shiftVal);
			}
		} else {
			newStr = new char[indexArray.length];
			for (; i < newStr.length; i++) {
				newStr[i] = (char)(str1Info[indexArray[newStr.length
					- (1 + i)] - stride] - shiftVal);
			}
		}
		return new String(newStr);
	}

}
