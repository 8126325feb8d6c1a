/*
 * Exception type carrying a ResponseHelper.Profile. Its message is a prefix decoded from a static
 * character table, followed by the profile. decodeString copies a slice of the table and can undo
 * a running-difference encoding steered by bytes. It then rotates the slice, can reverse it, and
 * subtracts a value. The static counter and index are shared by both methods, kept modulo 128, and
 * choose branches by their parity.
 */
package com.ta.android.config;

import com.alremex.bfi.sea.crypto.CryptoStateException;
import com.ta.android.business.codec.ResponseHelper;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class ByteArrayDecoder extends CryptoStateException {

	private ResponseHelper.Profile profile;

	private static int counter;

	private static char[] table;

	private static int index;

	public ByteArrayDecoder(ResponseHelper.Profile p) throws UnsupportedEncodingException {
		// The decoded prefix is interned and joined with p's string form, so the message reads
		// prefix then profile.
		super(decodeString("", new int[]{}, false).intern() + p);
		profile = p;
	}

	public final ResponseHelper.Profile getProfile() {
		// With counter at 0 this is 95, which is odd, so the profile is returned; an even value
		// throws NullPointerException instead.
		index = (95 + counter) % 128;
		if ((index % 2) == 0)
			throw new NullPointerException();
		return profile;
	}

	// parameters: table start, length, value to subtract, rotation
	private static String decodeString(String anEncNumStr, int[] parameters, boolean flagA) throws UnsupportedEncodingException {
		index = (25 + counter) % 128;
		byte[] encodedNumber = null;
		if (anEncNumStr != null) {
			counter = (121 + index) % 128;
			encodedNumber = anEncNumStr.getBytes(StandardCharsets.ISO_8859_1);
		}
		final int shiftValue = parameters[0];
		final int resultLength = parameters[1];
		final int offset = parameters[2];
		final int rotateShift = parameters[3];
		final char[] numberTableSlice = table;
		char[] numberChars = new char[resultLength];
		System.arraycopy(numberTableSlice, shiftValue, numberChars, 0, resultLength);

		if (encodedNumber != null) {
			char[] decodedChars = new char[resultLength];
			char previous = 0;

			// Each character is twice the table character, plus one when the matching byte is 1,
			// minus the previous result; table chars 5 and 7 with bytes 1 and 0 give 11, then 14 -
			// 11 = 3.
			for (int i = 0; i < resultLength; i++) {
				if (encodedNumber[i] == (byte) ((0x01)))
					decodedChars[i] = (char) ((((numberChars[i] << (0x01)) + 1) - previous));
				else
					decodedChars[i] = (char) ((numberChars[i] << 1) - previous);
				previous = decodedChars[i];
			}

			numberChars = decodedChars;
		}

		// Left rotation: "abcde" with rotateShift 2 becomes "cdeab"; rotateShift must not exceed
		// resultLength.
		if (rotateShift > 0) {
			final char[] buffer = new char[resultLength];
			System.arraycopy(numberChars, 0, buffer,
				0, resultLength);
			System.arraycopy(buffer, 0, numberChars,
				resultLength - rotateShift, rotateShift);
			System.arraycopy(buffer, rotateShift, numberChars, 0,
				resultLength - rotateShift);
		}

		if (flagA) {
			final char[] reversedChars = new char[resultLength];
			{
				int i = 0;
				// On a first call with a non-null string counter is 18 here, so index is 79, odd,
				// and the loop is a plain reversal.
				while (i < resultLength) {
					index = (61 + counter) % 128;
					if ((index % 2) != 0) {
						reversedChars[i] = numberChars[resultLength - i - 1];
						i++;
					} else {
						reversedChars[i] = numberChars[(resultLength
							>>> i) * (0 + 1)];
						i += 81;
					}
				}
			}
			numberChars = reversedChars;
		}

		if (offset > 0) {
			index = (123 + counter) % 128;
			int i = (index % 2) == 0 ? 1 : 0;
			while (i < resultLength) {
				counter = (125 + index) % 128;
				if ((counter % 2) != 0) {
					numberChars[i] = (char)(numberChars[i] % parameters[3]);
					i += 11;
				} else {
					numberChars[i] = (char)(numberChars[i] - parameters[2]);
					i++;
				}
			}
		}

		return new String(numberChars);
	}

	static {
		index = 1;
		counter = 0;
		table = new char[]{};
	}
}
