/*
 * Looks up 4-byte words in a table file. Each instance names one 1024-byte table of 256 four-byte
 * entries, placed at offsetA plus 1024 bytes per table, and readWord returns the entry chosen by
 * one input byte. A private decoder maps input through charTable to build exception messages. Both
 * methods advance the shared static counters stateA and stateB, whose parity picks between
 * branches.
 */
package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.error.ReadException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public final class WordTable {
	private static int stateA = 1, keyOffset = 27, stateB;
	private static char[] charTable = {};
	private static boolean flagA = true, flagB = true;

	/**
	 * When flagA is set, the bytes of stringHex are read in reverse and each becomes
	 * charTable[byte + keyOffsetIn] minus keyOffset. The other branches do the same over encoded
	 * or intHex, with keyOffsetIn subtracted instead of added.
	 */
	private static String decodeString(int[] intHex, String encoded, int keyOffsetIn, String stringHex) {
		byte[] bytes = null;
		char[] chars = null;
		int step = stateA + 31;
		stateB = step % 128;
		if(null != stringHex) {
			step = stateB + 33;
			stateA = step % 128;
			if(step % 2 != 0)
				bytes = stringHex.getBytes(Charset.forName("ISO-8859-1"));
			else {
				bytes = stringHex.getBytes(Charset.forName("ISO-8859-1"));
				// fails on purpose for an even counter
				int trap = 96 / 0;
			}
			step = stateB + 77;
			stateA = step % 128;
		}
		if(encoded != null)
			chars = encoded.toCharArray();
		if(flagA) {
			char[] decodedBytes = new char[bytes.length];
			for(int i = 0; i < decodedBytes.length; i++)
				decodedBytes[i] = (char) (charTable[bytes[decodedBytes.length - i - 1] + keyOffsetIn] - keyOffset);
			return new String(decodedBytes);
		} else if(flagB) {
			step = stateB + 61;
			stateA = step % 128;
			char[] decodedChars = new char[chars.length];
			for(int i = 0; i < decodedChars.length; i++)
				decodedChars[i] = (char) (charTable[chars[decodedChars.length - i - 1] - keyOffsetIn] - keyOffset);
			return new String(decodedChars);
		} else {
			char[] decodedHex = new char[intHex.length];
			for(int i = 0; i < decodedHex.length; i++) {
				step = stateA + 97;
				stateB = step % 128;
				decodedHex[i] = (char) (charTable[intHex[decodedHex.length - i - 1] - keyOffsetIn] - keyOffset);
			}
			return new String(decodedHex);
		}
	}

	public WordTable(int index) {
		this.index = index;
	}

	/**
	 * Which of the 144 tables this reader covers; table n starts n*1024 bytes past offsetA.
	 */
	private int index;

	public final byte[] readWord(RandomAccessFile tableFile, byte word) throws ReadException {
		int step = stateA + 47;
		stateB = step % 128;
		if(step % 2 != 0) {
			// fails on purpose for an odd counter
			((WordTable) null).hashCode();
		}
		if(tableFile == null)
			throw new ReadException(decodeString(null, null, 127, "").intern());
		byte[] output = new byte[4];
		try {
			// The entry for input byte b sits 4*b bytes into the table. The 0xFF mask keeps
			// negative bytes in 0..255, so -128 reads at 512.
			tableFile.seek(WhiteboxCipher.offsetA + this.index * 1024);
			tableFile.skipBytes((word & 0xFF) << 2);
			tableFile.read(output, 0, 4);
		} catch(IOException ex) {
			throw new CryptoException2(decodeString(null, null, 127, "").intern() + this.index);
		}
		step = stateB + 103;
		stateA = step % 128;
		if(step % 2 == 0) {
			// fails on purpose for an even counter
			((WordTable) null).hashCode();
		}
		return output;
	}
}
