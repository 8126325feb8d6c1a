package com.alremex.bfi.sea.error.cipher.codec.block;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockShufflerTest {

    /** The white-box round's ShiftRows: row r of the column-major state turns left by r. */
    @Test
    public void shiftRowsTurnsEachRowByItsIndex() throws Exception {
        byte[] block = new byte[16];
        for (int i = 0; i < 16; i++) {
            block[i] = (byte) i;
        }
        byte[] shifted = BlockShuffler.shiftRows(block);
        assertArrayEquals(new byte[] {0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12, 1, 6, 11}, shifted);

        byte[] back = shifted;
        for (int i = 0; i < 3; i++) {
            back = BlockShuffler.shiftRows(back);
        }
        assertArrayEquals(block, back);
    }
}
