/*
 * Decrypts one 16-byte block using lookup tables read from a file. decrypt opens the file, builds
 * the table readers and expands each input byte through a block table. mixBytes then folds the
 * results back to 16 bytes with nibble-wise lookups. Nine rounds follow: each row-shifts the state
 * and passes it through word tables, then through entry tables, and after each pass folds groups
 * of 16 bytes down to 4. A final row shift and a stage-table pass end the block. mixBytes walks
 * the nibble tables in a fixed order tracked by nibbleIndex, and static counters shared by all
 * instances are advanced throughout.
 */
package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.crypto.CryptoWrapperException;
import com.alremex.bfi.sea.error.CipherException;
import com.alremex.bfi.sea.error.ReadException;
import com.alremex.bfi.sea.error.WrappedException;
import com.alremex.bfi.sea.trust.AuthJsonAdapters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class WhiteboxCipher {
	private static int stateTemp, stateIndex = 1, xorKey;

	/**
	 * Shifts each char by xorKeyIn minus xorKey, rotates the result left by rotation places and
	 * may reverse it. For length 5 and rotation 2, abcde becomes cdeab.
	 */
	private static String decodeString(int rotation, int length, int xorKeyIn, boolean reverse, String encoded) {
		char[] encodedChars = null;
		if(null != encoded) {
			int step = stateIndex + 21;
			stateTemp = step % 128;
			encodedChars = encoded.toCharArray();
		}
		char[] decoded = new char[length];
		for(int i = 0; i < length; i++) {
			int step = stateIndex + 59;
			stateTemp = step % 128;
			decoded[i] = (char) (encodedChars[i] + xorKeyIn);
			decoded[i] -= xorKey;
		}
		if(rotation > 0) {
			char[] combined = new char[length];
			System.arraycopy(decoded, 0, combined, 0, length);
			int first = length - rotation;
			System.arraycopy(combined, 0, decoded, first, rotation);
			System.arraycopy(combined, rotation, decoded, 0, first);
			int step = stateTemp + 83;
			stateIndex = step % 128;
		}
		if(reverse) {
			char[] reversed = new char[length];
			for(int i = 0; i < reversed.length; i++)
				reversed[i] = decoded[reversed.length - i - 1];
			decoded = reversed;
		}
		return new String(decoded);
	}

	/**
	 * Base file offsets, parsed as decimal integers at class load; WordTable and NibbleTable add
	 * them to their per-table positions.
	 */
	protected static final int offsetA, offsetB, offsetC;

	static {
		// Sets xorKey, which decodeString subtracts from every char.
		initConstants();
		offsetA = Integer.valueOf(new String(new char[] {})).intValue();
		Integer.valueOf(new String(new char[] {}));
		offsetB = Integer.valueOf(new String(new char[] {})).intValue();
		offsetC = Integer.valueOf(new String(new char[] {})).intValue();
		int step = stateTemp + 107;
		stateIndex = step % 128;
		if(step % 2 == 0) {
			// fails on purpose for an even counter
			int trap = 66 / 0;
		}
	}

	private RandomAccessFile tableFile;

	private List<HeaderPageReader> stageTables;

	private List<WordTable> wordTables;

	private List<PageReader> blockTables;

	private List<FileBlockReader> entryTables;

	private List<NibbleTable> nibbleTables;

	/**
	 * Index of the next nibble table mixBytes reads; it grows by two for each folded byte, across
	 * all mixBytes calls of one decrypt.
	 */
	private int nibbleIndex = 0;

	/**
	 * Maps each of the 16 state bytes through its own entry table, number round*16 + byte, into
	 * four bytes at offset 4*byte of a 64-byte result. Round 2 uses tables 32 to 47. A read
	 * failure is rethrown as WrappedException.
	 */
	private byte[] applyEntryTables(int round, byte[] state) {
		byte[] transformed = new byte[64];
		for(int i = 0; i < 4; i++) {
			int wordBase = i << 2;
			for(int j = 0; j < 4; j++) {
				int idx = wordBase + j;
				int step = stateIndex + 41;
				stateTemp = step % 128;
				try {
					byte[] word = entryTables.get((round << 4) + idx).readBlock(tableFile, state[idx]);
					System.arraycopy(word, 0, transformed, idx << 2, 4);
				} catch(ReadException e) {
					throw new WrappedException(e);
				}
				step = stateTemp + 123;
				stateIndex = step % 128;
			}
		}
		return transformed;
	}

	/**
	 * Row-shifts the state, then maps each byte through word table round*16 + i to four bytes.
	 * This gives the 64 bytes that decrypt then folds column by column.
	 */
	private byte[] applyWordTables(int round, byte[] state) {
		state.clone();
		byte[] transformed = new byte[64];
		try {
			state = BlockShuffler.shiftRows(state);
		} catch(CipherException ex) {
			throw new CryptoWrapperException(
					this.<String>decodeString(53, 80, 231, false, "").intern()+round+
					this.<String>decodeString(1, 1, 184, false, "").intern(), ex);
		}
		int step = stateIndex + 113;
		stateTemp = step % 128;
		int i = 0;
		while(i < 16) {
			try {
				byte[] word = wordTables.get((round << 4) + i).readWord(tableFile, state[i]);
				System.arraycopy(word, 0, transformed, i << 2, 4);
			} catch(ReadException e) {
				throw new WrappedException(e);
			}
			step = stateIndex + 43;
			stateTemp = step % 128;
			if(step % 2 == 0)
				i++;
			else
				i += 3;
		}
		return transformed;
	}

	/**
	 * On the bitLength/8 path, treats state as rows of bitLength/8 bytes, copies the first row and
	 * folds every later row into it byte by byte. The two high nibbles form one lookup index and
	 * the two low nibbles another, and the two 4-bit results are joined back into one byte. With
	 * 128, 256 bytes become 16 after 15 rows × 16 bytes × 2 = 480 lookups; with 32, 16 bytes
	 * become 4 after 24.
	 */
	private byte[] mixBytes(byte[] state, int bitLength) {
		int step = stateTemp + 5;
		stateIndex = step % 128;
		int divisor;
		byte[] mixed;
		if(step % 2 != 0) {
			divisor = bitLength / 8;
			int size = state.length / divisor;
			mixed = new byte[size];
			System.arraycopy(state, 0, mixed, 0, size);
		} else {
			divisor = bitLength / 54;
			int size = state.length - divisor;
			mixed = new byte[size];
			System.arraycopy(state, 1, mixed, 1, size);
		}
		for(int i = 1; i < state.length / divisor; i++) {
			int j = 0;
			int k = 0;
			while(j < bitLength / 4) {
				// The first value goes into the upper four bits and the second is added beneath
				// it, so values 3 and 7 give index 0x37.
				byte high = (byte) (AuthJsonAdapters.highNibble(mixed[k]) << 4);
				high += AuthJsonAdapters.highNibble(state[state.length / divisor * i + k]);
				byte[] nibbleOutput;
				try {
					nibbleOutput = nibbleTables.get(nibbleIndex).readNibble(tableFile, high);
				} catch(ReadException e) {
					throw new WrappedException(e);
				}
				// Moves the 4-bit result into the upper half; the second lookup fills the lower
				// half at the store below.
				byte shifted = (byte) (nibbleOutput[0] << 4);
				nibbleIndex++;
				j++;
				byte low = (byte) (AuthJsonAdapters.lowNibble(mixed[k]) << 4);
				low += AuthJsonAdapters.lowNibble(state[state.length / divisor * i + k]);
				try {
					nibbleOutput = nibbleTables.get(nibbleIndex).readNibble(tableFile, low);
				} catch(ReadException e) {
					throw new WrappedException(e);
				}
				step = stateIndex + 15;
				stateTemp = step % 128;
				nibbleIndex++;
				mixed[k] = (byte) (shifted + nibbleOutput[0]);
				j++;
				k++;
			}
		}
		return mixed;
	}

	/**
	 * Creates a reader for every table in the file: 16 block, 16 stage, 144 word and 144 entry
	 * tables (nine rounds of 16) and 2688 nibble tables. That last count is what one decrypt
	 * consumes on the bitLength/8 path of mixBytes: 480 for each of the two 128-bit folds plus 9
	 * rounds × 8 folds × 24.
	 */
	private void initTables() {
		this.blockTables = new ArrayList<PageReader>();
		this.stageTables = new ArrayList<HeaderPageReader>();
		this.wordTables = new ArrayList<WordTable>();
		this.entryTables = new ArrayList<FileBlockReader>();
		this.nibbleTables = new ArrayList<NibbleTable>();
		for(int i = 0; i < 16; i++)
			this.blockTables.add(new PageReader(i));
		for(int i = 0; i < 16; i++)
			this.stageTables.add(new HeaderPageReader(i));
		for(int i = 0; i < 144; i++)
			this.wordTables.add(new WordTable(i));
		for(int i = 0; i < 144; i++) {
			this.entryTables.add(new FileBlockReader(i));
			int step = stateTemp + 23;
			stateIndex = step % 128;
		}
		for(int i = 0; i < 2688; i++)
			this.nibbleTables.add(new NibbleTable(i));
		int step = stateIndex + 123;
		stateTemp = step % 128;
	}

	/**
	 * Only the first 16 ciphertext bytes are read, so shorter input ends in an index error. The
	 * file is opened and the tables are rebuilt on every call.
	 */
	public final byte[] decrypt(byte[] ciphertext, File inputFile) throws CipherException, FileNotFoundException {
		this.tableFile = new RandomAccessFile(inputFile, this.<String>decodeString(1, 1, 252, false, "").intern());
		this.initTables();
		byte[] temp = new byte[256];
		// Each input byte selects a 16-byte row from its block table. The 16 rows fill the
		// 256-byte buffer, which mixBytes folds to the 16-byte state.
		for(int i = 0; i < this.blockTables.size(); i++) {
			try {
				byte[] block = this.blockTables.get(i).readBlock(tableFile, ciphertext[i]);
				System.arraycopy(block, 0, temp, i << 4, 16);
			} catch(ReadException e) {
				throw new WrappedException(e);
			}
			int step = stateIndex + 21;
			stateTemp = step % 128;
		}
		byte state[] = this.mixBytes(temp, 128);
		for(int i = 0; i < 9; i++) {
			byte block[] = this.applyWordTables(i, state);
			for(int j = 0; j < 4;) {
				byte local[];
				int localIdx = j << 2;
				int step = stateIndex + 79;
				stateTemp = step % 128;
				if(step % 2 != 0) {
					local = new byte[27];
					System.arraycopy(block, j - 2 >>> 4, local, 1, 58);
					local = this.mixBytes(local, 94);
					System.arraycopy(local, 1, state, j + 2, 4);
					j += 61;
				} else {
					local = new byte[16];
					// Column j takes the four 4-byte words at offset 16*j, and the fold reduces
					// them to state bytes 4*j to 4*j+3. For j = 2, bytes 32 to 47 become state
					// bytes 8 to 11.
					System.arraycopy(block, localIdx << 2, local, 0, 16);
					local = this.mixBytes(local, 32);
					System.arraycopy(local, 0, state, localIdx, 4);
					j++;
				}
			}
			// Entry tables read the state just rebuilt from the word-table pass, so the two steps
			// of a round must stay in this order.
			block = this.applyEntryTables(i, state);
			for(int j = 0; j < 4; j++) {
				int localIdx = j << 2;
				byte word[] = new byte[16];
				System.arraycopy(block, localIdx << 2, word, 0, 16);
				word = this.mixBytes(word, 32);
				System.arraycopy(word, 0, state, localIdx, 4);
			}
		}
		try {
			state = BlockShuffler.shiftRows(state);
		} catch(CipherException ex) {
			throw new CryptoWrapperException(this.<String>decodeString(29, 37, 232, false, "").intern(), ex);
		}
		temp = new byte[256];
		for(int i = 0; i < this.stageTables.size();) {
			int step = stateTemp + 41;
			stateIndex = step % 128;
			try {
				// Each row-shifted byte selects a 16-byte row from its stage table and fills temp,
				// as the opening step did.
				byte[] block = this.stageTables.get(i).readBlock(tableFile, state[i]);
				if(step % 2 != 0)
					System.arraycopy(block, 0, temp, i << 4, 16);
				else
					System.arraycopy(block, 0, temp, i / 4, 14);
			} catch(ReadException e) {
				throw new WrappedException(e);
			}
			step = stateTemp + 73;
			stateIndex = step % 128;
			if(step % 2 == 0)
				i += 111;
			else
				i++;
		}
		state = this.mixBytes(temp, 128);
		// Resets the index so the next decrypt starts again at nibble table 0; otherwise the
		// indices would run past the 2688 tables.
		nibbleIndex = 0;
		return state;
	}

	static void initConstants() {
		xorKey = 138;
	}
}
