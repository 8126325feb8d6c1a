/*
 * Holds the five settings the app is configured with, read from and written to JSON by Gson under
 * the names in the SerializedName annotations. Every getter and setter, as well as toString and
 * decodeText, also rewrites the two static counters shared by all instances, and each guard branch
 * tests the parity of a value built from them. toString interleaves the field values with
 * fragments returned by decodeText, which transforms a character array by shifting, rotating and
 * optionally reversing it.
 */
package com.alremex.bfi.wta.protocol.common;

import com.google.gson.annotations.SerializedName;

public class ConfigurationData {

    // region Fields
    @SerializedName(
            value = "appName") private String appName;
    @SerializedName(
            value = "urlServer") private String urlServer;
    @SerializedName(
            value = "certificate") private String certificate;
    /**
     * Held as one String rather than a list; nothing in this class splits or checks its contents.
     */
    @SerializedName(
            value = "certificatesPublicKeyHashList") private String certificatesPublicKeyHashList;
    @SerializedName(
            value = "supportedPin") private boolean supportedPin;
    // endregion

    // Counters that only steer the guard branches: scramblerIndex stays even and
    // opCounter stays odd, so the guards never fire.
    private static int scramblerIndex = 0;
    private static int opCounter = 1;
    /**
     * Subtracted from every character that decodeText builds; nothing reassigns it, so every call
     * uses the same key.
     */
    private static int scramblerKey = 194;

    /**
     * Takes supportedPin before certificatesPublicKeyHashList, unlike the field order, so
     * positional callers must pass the boolean fourth and the hash list fifth.
     */
    public ConfigurationData(String appName,
                             String urlServer,
                             String certificate,
                             boolean supportedPin,
                             String certificatesPublicKeyHashList) {
        this.appName = appName;
        this.urlServer = urlServer;
        this.certificate = certificate;
        this.supportedPin = supportedPin;
        this.certificatesPublicKeyHashList = certificatesPublicKeyHashList;
    }

    // region Getters / Setters
    public String getAppName() {
        // With opCounter at 1 this gives (1 + 73) % 128 = 74; the value is overwritten three lines
        // later.
        scramblerIndex = (opCounter + 73) % 128;
        String result = appName;
        int next = opCounter + 107;
        scramblerIndex = next % 128;
        // With opCounter at 1, next is 108, which is even, so the branch is skipped and the stored
        // name is returned.
        if (next % 2 != 0) {
            ((ConfigurationData) null).superHashCode();
        }
        return result;
    }

    public String getCertificate() {
        opCounter = (scramblerIndex + 117) % 128;
        String result = certificate;
        int next = opCounter + 89;
        scramblerIndex = next % 128;
        // The line above makes opCounter odd from an even scramblerIndex, and odd plus 89 is even,
        // so this test fails.
        if (next % 2 != 0) {
            ((ConfigurationData) null).superHashCode();
        }
        return result;
    }

    public String getCertificatesPublicKeyHashList() {
        int next = opCounter + 83;
        scramblerIndex = next % 128;
        String result = certificatesPublicKeyHashList;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    public String getUrlServer() {
        scramblerIndex = (opCounter + 39) % 128;
        String result = urlServer;
        int next = scramblerIndex + 31;
        opCounter = next % 128;
        // This guard tests for an even value, the reverse of most others: scramblerIndex is even
        // after the first line, so next is even plus 31 and odd. Starting from opCounter 1:
        // scramblerIndex = 40, next = 71.
        if (next % 2 == 0) {
            int guard = 5 / 0;
        }
        return result;
    }

    public boolean isSupportedPin() {
        int next = opCounter + 31;
        scramblerIndex = next % 128;
        boolean result = supportedPin;
        if (next % 2 != 0) {
            int guard = 53 / 0;
        }
        return result;
    }

    public void setAppName(String appName) {
        opCounter = (scramblerIndex + 97) % 128;
        this.appName = appName;
        opCounter = (scramblerIndex + 91) % 128;
    }

    public void setCertificate(String certificate) {
        opCounter = (scramblerIndex + 103) % 128;
        this.certificate = certificate;
        scramblerIndex = (opCounter + 25) % 128;
    }

    public void setSupportedPin(boolean supportedPin) {
        int next = opCounter + 15;
        scramblerIndex = next % 128;
        this.supportedPin = supportedPin;
        // opCounter odd plus 15 is even, so the guard is skipped; opCounter is then recomputed
        // from the new scramblerIndex.
        if (next % 2 != 0) {
            int guard = 47 / 0;
        }
        opCounter = (scramblerIndex + 45) % 128;
    }

    public void setUrlServer(String urlServer) {
        scramblerIndex = (opCounter + 105) % 128;
        this.urlServer = urlServer;
        int next = scramblerIndex + 13;
        opCounter = next % 128;
        // next is an even scramblerIndex plus 13, hence odd, so the even test does not hold.
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void setcertificatesPublicKeyHashList(String certificatesPublicKeyHashList) {
        scramblerIndex = (opCounter + 41) % 128;
        this.certificatesPublicKeyHashList = certificatesPublicKeyHashList;
        scramblerIndex = (opCounter + 119) % 128;
    }
    // endregion

    @Override
    public String toString() {
        // Each fragment is interned, so repeated calls share one String instance per fragment;
        // field values are appended as they are, and a null field is printed as "null".
        String result = decodeText(1, 10, 277, true, "").intern() +
                appName +
                decodeText(5, 15, 274, true, "").intern() +
                urlServer +
                decodeText(3, 17, 275, true, "").intern() +
                certificate +
                decodeText(9, 18, 278, false, "").intern() +
                supportedPin +
                decodeText(11, 35, 285, false, "").intern() +
                certificatesPublicKeyHashList +
                decodeText(1, 1, 228, false, "").intern();
        // Runs after the string is built, so this counter update has no effect on the returned
        // text.
        opCounter = (scramblerIndex + 93) % 128;
        return result;
    }

    // Shifts each char by charOffset minus scramblerKey, then rotates left by
    // periodicity and optionally reverses the result.
    private static String decodeText(int periodicity, int CharArrayLen, int charOffset, boolean reverse, String txt) {
        // Counter updates run first and do not change the characters computed below.
        opCounter = (scramblerIndex + 17) % 128;
        char[] txtCharArray = null;
        if (txt != null) {
            int next = opCounter + 73;
            scramblerIndex = next % 128;
            txtCharArray = txt.toCharArray();
            if (next % 2 != 0) {
                int guard = 43 / 0;
            }
        }
        char[] result = new char[CharArrayLen];

        int i = 0;
        while (i < CharArrayLen) {
            // With scramblerIndex even, next is even plus 73 and odd, so each pass takes the
            // add-and-subtract path below and advances i by one.
            int next = scramblerIndex + 73;
            opCounter = next % 128;
            if (next % 2 == 0) {
                result[i] = (char) (charOffset >> txtCharArray[i]);
                result[i] *= scramblerKey;
                i += 48;
                continue;
            }
            result[i] = (char) (txtCharArray[i] + charOffset);
            // Compound subtraction on a char narrows back to char, so a result below zero wraps
            // modulo 65536.
            result[i] -= scramblerKey;
            i++;
        }

        if (periodicity > 0) {
            // Rotates left through a copy: with CharArrayLen 10 and periodicity 1, tmp[0] lands at
            // result[9] and tmp[1..9] at result[0..8]. A periodicity of 0 or less skips the
            // rotation.
            char[] tmpCharArray = new char[CharArrayLen];
            System.arraycopy(result, 0, tmpCharArray, 0, CharArrayLen);
            System.arraycopy(tmpCharArray, 0,
                    result, CharArrayLen - periodicity, periodicity);
            System.arraycopy(tmpCharArray, periodicity,
                    result, 0, CharArrayLen - periodicity);
        }

        if (reverse) {
            char[] tmpCharArray = new char[CharArrayLen];
            // Each slot takes its mirror element CharArrayLen - j - 1, so for length 10 index 0
            // pairs with 9 and 4 with 5.
            for (int j = 0; j < CharArrayLen; j++) {
                tmpCharArray[j] = result[CharArrayLen - j - 1];
            }
            result = tmpCharArray;
        }

        return new String(result);
    }

    /**
     * Returns Object's identity-based hash; called only from the guard branches of getAppName and
     * getCertificate.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
