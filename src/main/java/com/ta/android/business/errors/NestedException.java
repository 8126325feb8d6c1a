package com.ta.android.business.errors;

import com.ta.android.business.sync.status.SdkResultCode;
import com.ta.android.monitoring.Monitor;

import support.codec.cipher.GridCipher;

/**
 * {@link Exception} contenant un SdkResultCode 
 *
 */
public final class NestedException extends MethodException {

	private SdkResultCode inner;

	/**
	 * Constructeur de la NestedException
	 * 
	 * @param inner le SdkResultCode contenu dans l'exception
	 * @param sourceMethod la méthode source de l'erreur
	 */
	public NestedException(SdkResultCode inner, Monitor.Method sourceMethod) {
		super(decipher(19, "", (byte) 78).intern() + inner, sourceMethod);
		this.inner = inner;
	}

	/**
	 * @return {@link NestedException#inner}
	 */
	public final SdkResultCode getInner() {
		int step = loopCount + 33;
		stepCount = step % 128;
		int parity = step % 2;
		SdkResultCode result = inner;
		int check = loopCount + 75;
		stepCount = check % 128;
		if (check % 2 == 0) {
			int unused = 73 / 0;
			return result;
		}
		return result;
	}

	private static int stepCount = 1;
	private static int loopCount;
	private static char[] cipherTable = {};
	private static char gridSize = '\u0004';

	// Déchiffre la chaîne par paires de caractères sur une grille de gridSize de côté.
	private static String decipher(int length, String input, byte shift) {
		char[] chars = input != null ? input.toCharArray() : null;
		char[] table = cipherTable;
		char size = gridSize;
		char[] result = new char[length];
		if (length % 2 != 0) {
			length--;
			result[length] = (char) (chars[length] - shift);
		}
		if (length > 1) {
			int step = loopCount + 103;
			stepCount = step % 128;
			int parity = step % 2;
			for (int index = 0; index < length; index += 2) {
				int loopStep = stepCount + 49;
				loopCount = loopStep % 128;
				char first;
				char second;
				pair: {
					if (loopStep % 2 != 0) {
						first = chars[index];
						second = chars[index * 1];
						if (first == second) {
							break pair;
						}
					} else {
						first = chars[index];
						second = chars[index + 1];
						if (first == second) {
							break pair;
						}
					}
					int firstRow = GridCipher.rowOf(first, size);
					int firstColumn = GridCipher.columnOf(first, size);
					int secondRow = GridCipher.rowOf(second, size);
					int secondColumn = GridCipher.columnOf(second, size);
					if (firstColumn == secondColumn) {
						int firstNext = GridCipher.nextOf(firstRow, size);
						int secondNext = GridCipher.nextOf(secondRow, size);
						int firstCell = GridCipher.cellAt(firstNext, firstColumn, size);
						int secondCell = GridCipher.cellAt(secondNext, secondColumn, size);
						result[index] = table[firstCell];
						result[index + 1] = table[secondCell];
						continue;
					}
					if (firstRow == secondRow) {
						int rowStep = stepCount + 103;
						loopCount = rowStep % 128;
						int rowParity = rowStep % 2;
						int firstNext = GridCipher.nextOf(firstColumn, size);
						int secondNext = GridCipher.nextOf(secondColumn, size);
						int firstCell = GridCipher.cellAt(firstRow, firstNext, size);
						int secondCell = GridCipher.cellAt(secondRow, secondNext, size);
						result[index] = table[firstCell];
						result[index + 1] = table[secondCell];
						continue;
					}
					int firstCell = GridCipher.cellAt(firstRow, secondColumn, size);
					int secondCell = GridCipher.cellAt(secondRow, firstColumn, size);
					result[index] = table[firstCell];
					result[index + 1] = table[secondCell];
					continue;
				}
				result[index] = (char) (first - shift);
				result[index + 1] = (char) (second - shift);
			}
		}
		return new String(result);
	}

}
