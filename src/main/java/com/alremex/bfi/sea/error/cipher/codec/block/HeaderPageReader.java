package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.error.ReadException;
import com.alremex.bfi.sea.crypto.CryptoException2;
import support.text.codec.KeyStream;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Header page reader.
 * 
 */
public final class HeaderPageReader {
    /**
     * The page index.
     */
    private int pageIndex = 0;

    /**
     * @param pageIndex The page index.
     */
    public HeaderPageReader(int pageIndex) {
        super();
        this.pageIndex = pageIndex;
    }

    /**
     * Read a block.
     * 
     * @param disk The disk.
     * @param seed The index of the 16-byte block within the page.
     * @return The bytes read.
     * @throws ReadException If the disk is null.
     */
    public final byte[] readBlock(RandomAccessFile disk, byte seed) throws ReadException {
        int counter = rotation + 45;
        lastRotation = counter % 128;
        if(disk == null) {
            String msg = decodeString(0, '\u9710', "", "", "").intern();
            throw new ReadException(msg);
        }
        
        byte[] buffer = new byte[16];
        long pageOffset = 0;
        
        try {
            pageOffset = WhiteboxCipher.offsetA
                    + WhiteboxCipher.offsetB
                    + 147456
                    + WhiteboxCipher.offsetC + pageIndex * 4096;
            disk.seek(pageOffset);
            disk.skipBytes((seed & 0xFF) << 4);
            disk.read(buffer, 0, 16);
        } catch (IOException e) {
            String msg = decodeString(0, '\u8e8c', "", "", "").intern();
            throw new CryptoException2(msg + pageIndex);
        }

        // The parity counters keep this value even, so the block is returned here.
        counter = rotation + 81;
        lastRotation = counter % 128;
        if (counter % 2 == 0) {
            return buffer;
        }
        try {
            ((HeaderPageReader) null).superHashCode();
            return buffer;
        } catch (Throwable e) {
            throw e;
        }
    }
    
    /**
     * Parity counter, always even.
     */
    private static int lastRotation = 0;
    
    /**
     * Parity counter, always odd.
     */
    private static int rotation = 1;
    
    /**
     * Mask mixed into every decoded character.
     */
    private static long longMask = -2482602559181315430L;
    
    /**
     * Mask mixed into every decoded character.
     */
    private static int intMask = 0;
    
    /**
     * Mask mixed into every decoded character.
     */
    private static char charMask = 0;

    /**
     * Decodes a string with a key stream derived from the key and state texts.
     */
    private static String decodeString(int shift, char seed, String keyText, String stateText, String dataText) {
        char[] data = dataText != null ? dataText.toCharArray() : null;
        char[] state = null;
        if (stateText != null) {
            state = stateText.toCharArray();
            int counter = lastRotation + 21;
            rotation = counter % 128;
        }
        char[] key = null;
        if (keyText != null) {
            int counter = rotation + 123;
            lastRotation = counter % 128;
            if (counter % 2 != 0) {
                key = keyText.toCharArray();
                try {
                    ((HeaderPageReader) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                key = keyText.toCharArray();
            }
        }
        char[] keyCopy = key.clone();
        char[] stateCopy = state.clone();
        keyCopy[0] = (char) (seed ^ keyCopy[0]);
        stateCopy[2] += (char) shift;
        int length = data.length;
        char[] result = new char[length];
        int counter = rotation + 55;
        lastRotation = counter % 128;
        int index = 0;
        while (index < length) {
            int step = lastRotation + 53;
            rotation = step % 128;
            if (step % 2 == 0) {
                KeyStream.advance(keyCopy, stateCopy, index);
                result[index] = (char) (int) ((data[index] | keyCopy[index >>> 2 << 2]) / longMask | intMask | charMask);
                index += 81;
                continue;
            }
            KeyStream.advance(keyCopy, stateCopy, index);
            result[index] = (char) (int) (data[index] ^ keyCopy[(index + 3) % 4] ^ longMask ^ intMask ^ charMask);
            index++;
        }
        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
