package com.ta.android.business.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void base64AndHexRoundTrips() {
        byte[] data = {0, 1, (byte) 0xfe, 0x10, 0x7f};
        assertArrayEquals(data, CryptoHelper.decodeBase64Default(CryptoHelper.encodeBase64Default(data)));
        assertArrayEquals(data, CryptoHelper.decodeHex("0001fe107f".toCharArray()));
    }

    @Test
    public void refusesHexOfOddLength() {
        assertThrows(IllegalArgumentException.class, () -> CryptoHelper.decodeHex("abc".toCharArray()));
    }
}
