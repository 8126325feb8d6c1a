/*
 * Shared base for the detection classes. It hashes byte arrays into hex or Base64 text through
 * CryptoHelper, reads whole files or app assets into memory, and decodes pair-enciphered string
 * constants. hashBytes and hashBase64 each open a monitoring event; when given null, they mark the
 * event failed and return a decoded placeholder instead of a digest. readFile and readAsset both
 * drain their stream through readStream. The static counter fields are shared by all calls into
 * these helpers.
 */
package com.ta.android.business.trc.detection;

import android.util.Base64;
import android.content.Context;

import com.ta.android.business.crypto.CryptoHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import common.text.cipher.PairCipher;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DigestBase {

    private static int counter = 1;
    private static int lastState = 0;
    /**
     * These four chars form the PairCipher key and are passed in the order keyB, keyC, keyD, keyA.
     */
    private static char keyA = 0xC06A;
    private static char keyB = 0x6816;
    private static char keyC = 0x29FB;
    private static char keyD = 0x4F4E;

    protected static byte[] readFile(String path) throws IOException {
        byte[] result;
        try {
            // Any IOException from opening or reading reaches the caller unchanged.
            InputStream in = new FileInputStream(path);
            result = readStream(in);
            in.close();
        } catch (IOException e) {
            throw e;
        }
        int check = counter + 75;
        lastState = check % 128;
        if (check % 2 != 0) {
            int fault = 78 / 0;
        }
        return result;
    }

    /**
     * Returns the hex form of CryptoHelper.hash over data, or the placeholder when data is null.
     * SignatureHasher uses it for the signing certificate.
     */
    protected static String hashBytes(byte[] data) {
        int check = counter + 5;
        lastState = check % 128;
        MonitorEvent m = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH, false);
        String hex = decodeText("").intern();

        if (data == null) {
            m.appendMessage(decodeText("").intern());
            m.fail();
        } else {
            // The CryptoHelper instance is discarded because hash and toHex are called statically.
            new CryptoHelper();
            hex = CryptoHelper.toHex(CryptoHelper.hash(data));
            int mark = counter + 27;
            lastState = mark % 128;
        }

        return hex;
    }

    /**
     * Has the same contract as hashBytes, but encodes the digest as Base64 with Base64.DEFAULT
     * passed as the flags.
     */
    protected static String hashBase64(byte[] data) {
        MonitorEvent m = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH_B64, false);
        String b64 = decodeText("").intern();
        if (data == null) {
            int check = counter + 97;
            lastState = check % 128;
            m.appendMessage(decodeText("").intern());
            m.fail();
            if (check % 2 != 0) {
                int fault = 30 / 0;
            }
        } else {
            new CryptoHelper();
            byte[] digest = CryptoHelper.hash(data);
            new CryptoHelper();
            b64 = CryptoHelper.encodeBase64(digest, Base64.DEFAULT);
            int mark = counter + 19;
            lastState = mark % 128;
        }

        return b64;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then returns all
     * the bytes. The caller owns and closes the stream.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;

            while (true) {
                // read may fill less than the buffer, so only the first read bytes are written
                // each pass.
                read = in.read(buffer);
                if (read != -1) {
                    int step = counter + 111;
                    lastState = step % 128;
                    output.write(buffer, 0, read);
                } else {
                    break;
                }
            }

            byte[] result = output.toByteArray();
            output.close();

            int step = counter + 125;
            lastState = step % 128;
            if (step % 2 != 0) {
                ((DigestBase) null).superHashCode();
            }

            return result;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Loads a file bundled in the app's assets through AssetManager, with the same reading and
     * error behaviour as readFile.
     */
    protected static byte[] readAsset(Context ctx, String path) throws IOException {
        int marker = counter + 65;
        lastState = marker % 128;

        byte[] result;
        try {
            InputStream in = ctx.getAssets().open(path);
            result = readStream(in);
            in.close();
        } catch (IOException e) {
            throw e;
        }

        int tag = counter + 107;
        lastState = tag % 128;
        if (tag % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    // Decodes a string constant: chars are deciphered in pairs, the first decoded char holds the length.
    private static String decodeText(String input) {
        // The input length must be even, since chars are deciphered two at a time; an odd length
        // would index past the end at d[i + 1].
        char[] d = null;
        if (input != null) {
            int marker = counter + 11;
            lastState = marker % 128;
            d = input.toCharArray();
            if (marker % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }
        char[] buffer = new char[d.length];
        char[] pair = new char[2];

        for (int i = 0; i < d.length; i += 2) {
            int marker = counter + 95;
            lastState = marker % 128;
            pair[0] = d[i];
            pair[1] = d[i + 1];
            // decrypt works in place on the two-char pair, so its result is copied back into
            // buffer at the same positions.
            PairCipher.decrypt(pair, keyB, keyC, keyD, keyA);
            buffer[i] = pair[0];
            buffer[i + 1] = pair[1];
        }

        // After deciphering, buffer[0] holds the text length and the text starts at index 1. For
        // example, a first char of 3 yields the chars at 1..3, and any padding after them is
        // ignored.
        int len = buffer[0];
        return new String(buffer, 1, len);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
