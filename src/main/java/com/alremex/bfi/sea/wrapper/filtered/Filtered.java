package com.alremex.bfi.sea.wrapper.filtered;

/**
 * The class {@code Filtered} gives the SDK version.
 * <p>
 *  Filtered avoids to have the string in cleartext
 *
 */
public class Filtered {

	/**
	 * xor key
	 */
	private static long xorKey = 9047302525821709666L;

	/**
	 * decode a string
	 * 
	 * @param mystringEncrypt
	 *            encrypted string
	 * @return decrypted string
	 */
	private static String decodeString(final String mystringEncrypt) {
		final char[] original = (mystringEncrypt == null) ? null : mystringEncrypt.toCharArray();
		final char xorKeyChar = original[0];

		final char[] copie = new char[original.length - 1];

		for (int i = 1; i < original.length; ++i) {
			copie[i - 1] = (char) (((original[i] ^ xorKeyChar * (i) ^ xorKey)));
		}
		return new String(copie);
	}

	/**
	 * Get the SDK version
	 * @return the version
	 */
	public static String getSDKVersion() {
		return decodeString("").intern();
	}

}
