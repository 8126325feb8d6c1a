/*
 * Splits a byte into its high and low four-bit halves.
 */
package com.alremex.bfi.sea.wb.client.util;

public final class Util {
    private Util() {
    }

    public static byte getHbits(byte b) {
        // Masking with 0xFF first stops sign extension, so 0xA5 yields 0x0A rather than a negative
        // value.
        return (byte) ((b & 0xFF) >> 4);
    }

    public static byte getLbits(byte b) {
        return (byte) (b & 0x0F);
    }
}
