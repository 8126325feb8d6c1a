package com.ta.android.business.errors;

import com.ta.android.monitoring.Monitor;

import support.codec.cipher.BlockCipher;

/**
 * {@link Exception} de base
 */
public class MethodException extends Exception {

	private static int loopCount;
	private static int stepCount = 1;
	private static int[] cipherKey = {};

	/**
	 *  Construit une instance de MethodException.
	 *  
	 * @param detailMessage
	 * 			Le message détaillé décrivant l'erreur.
	 * @param sourceMethod
	 * 			La méthode d'où provient l'exception.
	 */
	public MethodException(String detailMessage, Monitor.Method sourceMethod) {
		super(detailMessage + decode(new int[4], 5).intern() + sourceMethod + decode(new int[2], 1).intern());
	}

	// Déchiffre les données par blocs de quatre caractères et garde les length premiers.
	private static String decode(int[] data, int length) {
		int step = loopCount + 125;
		stepCount = step % 128;
		int parity = step % 2;
		char[] block = new char[4];
		char[] chars = new char[data.length << 1];
		int[] key = cipherKey.clone();
		int index = 0;
		while (index < data.length) {
			int loopStep = stepCount + 55;
			loopCount = loopStep % 128;
			int loopParity = loopStep % 2;
			block[0] = (char) (data[index] >> 16);
			block[1] = (char) data[index];
			int next = index + 1;
			block[2] = (char) (data[next] >> 16);
			block[3] = (char) data[next];
			BlockCipher.apply(block, key, false);
			int offset = index << 1;
			chars[offset] = block[0];
			chars[offset + 1] = block[1];
			chars[offset + 2] = block[2];
			chars[offset + 3] = block[3];
			index += 2;
			int endStep = stepCount + 85;
			loopCount = endStep % 128;
			int endParity = endStep % 2;
		}
		return new String(chars, 0, length);
	}
}
