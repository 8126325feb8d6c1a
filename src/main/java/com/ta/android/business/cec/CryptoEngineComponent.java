package com.ta.android.business.cec;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Crypto engine helpers of the TA SDK: SHA-256 hashes and Base64. */
public class CryptoEngineComponent {

    public byte[] hash(byte[] data) {
        return hash(data, false);
    }

    /** SHA-256 of the data; with truncated, only its first 128 bits. */
    public byte[] hash(byte[] data, boolean truncated) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            if (truncated) {
                byte[] half = new byte[16];
                System.arraycopy(digest, 0, half, 0, half.length);
                return half;
            }
            return digest;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public String encodeB64(byte[] data) {
        return encodeB64(data, Base64.NO_WRAP);
    }

    public String encodeB64(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /** The bytes of a Base64 text (what encodeB64 wrote). */
    public byte[] decodeB64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public byte[] decodeB64(String data, int flags) {
        return Base64.decode(data, flags);
    }

    /** Hexadecimal form of a hash. */
    public String formatHash(byte[] hash) {
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
