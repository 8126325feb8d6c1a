/*
 * Reports the device build fingerprint, falling back to a string decoded from a static character
 * table when Build.FINGERPRINT is null or empty. getValue reads the build value and calls
 * decodeString only for the fallback. Both methods update the two static counters, whose parity
 * selects branches on later calls.
 */
package com.ta.android.business.trc.detector;

import android.os.Build;

/**
 * Fingerprint detection
 *
 */
public class FingerprintDetector extends ADetector implements IDetector {

	/**
	 * Static, so they are shared by every instance and carried from one call to the next; each
	 * update keeps them in 0 to 127 through the mod 128.
	 */
	private static int predicateIndex;
	private static int predicateState = 1;

	@Override
	public String getValue() {
		int step = predicateIndex + 37;
		predicateState = step % 128;
		String fingerprint;
		if (step % 2 == 0) {
			fingerprint = Build.FINGERPRINT;
			int division = 59 / 0;
		} else {
			fingerprint = Build.FINGERPRINT;
		}
		// An empty fingerprint counts as missing, so only a non-empty build value is returned as
		// it is.
		if (fingerprint != null && !fingerprint.isEmpty()) {
			return fingerprint;
		}
		fingerprint = decodeString(true, new int[]{}, null).intern();
		int next = predicateState + 121;
		predicateIndex = next % 128;
		return fingerprint;
	}

	/**
	 * Decodes a string from the encoded character table.
	 */
	private static String decodeString(boolean reverse, int[] param, String input) {
		try {
			int step = predicateIndex + 1;
			int state = step % 128;
			predicateState = state;
			if (step % 2 != 0) {
				byte[] bits = null;
				if (input != null) {
					state += 109;
					predicateIndex = state % 128;
					if (state % 2 != 0) {
						input.getBytes("ISO-8859-1");
						throw null;
					}
					bits = input.getBytes("ISO-8859-1");
				}
				// param holds, in order, the offset into encodedChars4, the length, a per-char
				// subtrahend and a rotation amount, so it needs at least four entries.
				int offset = param[0];
				int length = param[1];
				int k = param[2];
				int limit = param[3];
				char[] source = encodedChars4;
				char[] result = new char[length];
				System.arraycopy(source, offset, result, 0, length);
				// Each char becomes twice its table value, plus one where the matching input byte
				// is 1, minus the previous output char; for example, table values {3, 4} with
				// bytes {1, 0} give 7, then 8 - 7 = 1. input needs at least length bytes.
				if (bits != null) {
					char[] temp = new char[length];
					char previous = (char) 0;
					for (int i = 0; i < length; i++) {
						int counter = predicateState;
						int next = counter + 55;
						predicateIndex = next % 128;
						if (bits[i] == 1) {
							counter += 123;
							predicateIndex = counter % 128;
							temp[i] = (char) ((result[i] << 1) + 1 - previous);
						} else {
							temp[i] = (char) ((result[i] << 1) - previous);
						}
						previous = temp[i];
					}
					int after = predicateIndex + 99;
					predicateState = after % 128;
					result = temp;
				}
				// Rotates left by limit: with length 5 and limit 2, abcde becomes cdeab.
				if (limit > 0) {
					char[] copy = new char[length];
					System.arraycopy(result, 0, copy, 0, length);
					System.arraycopy(copy, 0, result, length - limit, limit);
					System.arraycopy(copy, limit, result, 0, length - limit);
				}
				if (reverse) {
					char[] reversed = new char[length];
					for (offset = 0; offset < length; ++offset) {
						reversed[offset] = result[length - offset - 1];
					}
					result = reversed;
				}
				// Runs after rotation and reversal, so k is subtracted from the final order of
				// chars.
				if (k > 0) {
					for (offset = 0; offset < length; ++offset) {
						int next = predicateState + 65;
						predicateIndex = next % 128;
						result[offset] -= param[2];
					}
				}
				return new String(result);
			}
			throw null;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static char[] encodedChars4 = {};
}
