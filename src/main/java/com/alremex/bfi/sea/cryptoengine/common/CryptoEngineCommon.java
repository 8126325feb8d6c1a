package com.alremex.bfi.sea.cryptoengine.common;

import android.view.ViewConfiguration;

import com.google.gson.Gson;

import java.nio.charset.Charset;

public abstract class CryptoEngineCommon {
    private static final String VERSION = "1.0.0";
    protected Gson gson = new Gson();

    private static int decodeCounter;
    private static int decodeIndex = 1;

    public String getVersion(){
        decodeCounter = (decodeIndex + 31) % 128;
        String version = CryptoEngineCommon.this.decodeWithTable(null, null, "", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127).intern();
        CryptoEngineCommon.decodeIndex = (decodeCounter + 99) % 128;
        return version;
    }

    private static char[] decodeTable = {};
    private static int decodeOffset = 54;
    private static boolean useReversedDecode = true;
    private static boolean useByteDecode = true;

    // Decodes an obfuscated string constant through the lookup table.
    private static String decodeWithTable(int[] codes, String s, String str, int i) {
        byte[] bArr = null;
        if (str != null) {
            int step = decodeCounter + 63;
            decodeIndex = step % 128;
            if (step % 2 == 0) {
                str.getBytes(Charset.forName("ISO-8859-1"));
                throw new NullPointerException();
            }
            bArr = str.getBytes(Charset.forName("ISO-8859-1"));
        }
        char[] charArr = s != null ? s.toCharArray() : null;
        char[] c2 = CryptoEngineCommon.decodeTable;
        int offset = CryptoEngineCommon.decodeOffset;
        if (useByteDecode) {
            int length2 = bArr.length;
            char[] charArr2 = new char[length2];
            int i3 = 0;
            while (i3 < length2) {
                int step = decodeIndex + 83;
                decodeCounter = step % 128;
                if (step % 2 != 0) {
                    charArr2[i3] = (char) (c2[bArr[length2 % 1 * i3] % i] >> offset);
                    i3 += 106;
                    continue;
                }
                charArr2[i3] = (char) (c2[bArr[length2 - 1 - i3] + i] - offset);
                i3++;
            }
            return new String(charArr2);
        }
        if (!useReversedDecode) {
            int length4 = codes.length;
            char[] charArr4 = new char[length4];
            for (int i4 = 0; i4 < length4; i4++) {
                charArr4[i4] = (char) (c2[codes[length4 - 1 - i4] - i] - offset);
            }
            return new String(charArr4);
        }
        int length3 = charArr.length;
        char[] charArr3 = new char[length3];
        int i2 = 0;
        while (i2 < length3) {
            int step = decodeCounter + 101;
            int next = step % 128;
            decodeIndex = next;
            if (step % 2 == 0) {
                charArr3[i2] = (char) (c2[charArr[length3 >>> 0 >>> i2] % i] * offset);
                i2 += 27;
            } else {
                charArr3[i2] = (char) (c2[charArr[length3 - 1 - i2] - i] - offset);
                i2++;
            }
            next += 97;
            decodeCounter = next % 128;
        }
        String str2 = new String(charArr3);
        int finalStep = decodeIndex + 99;
        decodeCounter = finalStep % 128;
        if (finalStep % 2 == 0) {
            return str2;
        }
        throw new NullPointerException();
    }
}
