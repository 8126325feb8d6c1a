/*
 * Looks up 4-bit entries in a table file. Each NibbleTable instance names one 128-byte table that
 * packs 256 entries two to a byte, and readNibble seeks to that table, reads the byte holding the
 * requested entry and returns the selected half as a one-byte array. A private decoder builds
 * exception messages by passing ints through CharBlockCipher four chars at a time. Both methods
 * advance the static counters initState and stateTemp, which all instances share and whose parity
 * picks between branches, so results depend on the order of calls.
 */
package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.error.ReadException;
import shared.text.cipher.CharBlockCipher;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class NibbleTable {
	public NibbleTable(int index) {
		this.index = index;
	}

	/**
	 * Splits each int into a high and a low 16-bit char and transforms them four at a time, two
	 * ints per pass, using a copy of decodeKey. The results are read back from the same char array
	 * into buffer, and only the first length chars become the string.
	 */
	private static String decodeIntString(int[] data, int length) {
		int step = initState + 75;
		stateTemp = step % 128;
		char[] iterator;
		char[] buffer;
		int[] decoded;
		int i;
		if(step % 2 != 0) {
			iterator = new char[2];
			buffer = new char[data.length + 1];
			decoded = decodeKey.clone();
			i = 1;
		} else {
			iterator = new char[4];
			buffer = new char[data.length << 1];
			decoded = decodeKey.clone();
			i = 0;
		}
		for(; i < data.length; i += 2) {
			iterator[0] = (char) (data[i] >> 16);
			iterator[1] = (char) data[i];
			iterator[2] = (char) (data[i + 1] >> 16);
			iterator[3] = (char) data[i + 1];
			CharBlockCipher.transform(iterator, decoded, false);
			buffer[i << 1] = iterator[0];
			buffer[(i << 1) + 0x1] = iterator[1];
			buffer[(i << 1) + 0x2] = iterator[2];
			buffer[(i << 1) + 0x3] = iterator[3];
		}
		String result = new String(buffer, 0, length);
		step = initState + 33;
		stateTemp = step % 128;
		if(step % 2 != 0) {
			// fails on purpose for an odd counter
			((NibbleTable) null).hashCode();
		}
		return result;
	}

	private static int[] decodeKey = {};
	private static int initState = 1, stateTemp;

	/**
	 * Position of this reader among the 2688 that WhiteboxCipher creates; it selects which
	 * 128-byte slice of the file is read.
	 */
	private int index;

	public final byte[] readNibble(RandomAccessFile tableFile, byte nibble) throws ReadException {
		if(tableFile == null)
			throw new ReadException(NibbleTable.decodeIntString(new int[] {}, 54).intern());
		byte[] output = new byte[1];
		int nibbleValue;
		int shift;
		try {
			// 147456 is 144 × 1024, the combined size of the 144 word tables, and each nibble
			// table takes 128 bytes after it, so table 3 starts 384 bytes in.
			tableFile.seek(
					WhiteboxCipher.offsetA + WhiteboxCipher.offsetB + 147456
							+ this.index * 128);
			// Two entries share a byte, so entry n sits at byte n/2. The 0xFF mask turns the
			// signed input into 0..255: nibble -3 becomes 253 and skips 126 bytes.
			tableFile.skipBytes((nibble & 0xFF) / 2);
			nibbleValue = tableFile.readByte();
			// Even entries take the high half of the byte and odd entries the low half. A negative
			// input gives a remainder of -1, so its parity still matches the masked value.
			shift = (nibble % 2 == 0) ? 1 : 0;
		} catch(IOException ex) {
			throw new CryptoException2(NibbleTable.decodeIntString(new int[] {}, 57).intern() + this.index);
		}
		int value;
		if(shift == 1) {
			int step = initState + 87;
			stateTemp = step % 128;
			if(step % 2 != 0) {
				value = nibbleValue % 2 & 1;
			} else {
				// readByte sign-extends the byte, but the 0xF mask drops the extended bits, so
				// 0xA7 gives 0xA.
				nibbleValue >>= 4;
				value = nibbleValue & 0xF;
			}
		} else {
			value = nibbleValue & 0xF;
		}
		output[0] = (byte) value;
		int step = stateTemp + 119;
		initState = step % 128;
		if(step % 2 == 0) {
			// fails on purpose for an even counter
			int trap = 10 / 0;
		}
		step = stateTemp + 21;
		initState = step % 128;
		if(step % 2 == 0) {
			// fails on purpose for an even counter
			int length = ((Object[]) null).length;
		}
		return output;
	}
}
