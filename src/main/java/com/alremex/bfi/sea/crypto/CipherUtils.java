/*
 * Provides static wrappers over the Java crypto APIs for key generation, random bytes, byte
 * formatting, encryption, decryption and HMAC. generateSecretKey, encrypt, decrypt and hmac each
 * open a MonitorEvent, look up the engine from the provider named by decodeString, and mark the
 * event as failed or successful. A missing provider or padding becomes an unchecked
 * CryptoException2 that carries the original cause. All methods share the static index and counter
 * fields, which they advance modulo 128 and whose parity picks branches in decodeString,
 * randomBytes and encrypt. randomBytes creates the shared SecureRandom on its first call.
 */
package com.alremex.bfi.sea.crypto;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CipherUtils {
    // Counters that drive the branch conditions below.
    private static int index = 0;
    /**
     * Both start at 0 and 1, and every update assigns a non-negative sum modulo 128, so each value
     * stays within 0 to 127.
     */
    private static int counter = 1;
    /**
     * Only the low 16 bits of this mask survive the char casts in decodeString.
     */
    private static long xorKey = -4034701345054150330L;
    /**
     * Stays null until randomBytes first runs, and that SecureRandom instance is reused from then
     * on.
     */
    private static SecureRandom random = null;

    // Every character after the first is XORed with its position times the first character and with xorKey.
    private static String decodeString(String encoded) {
        char[] chars = null;
        // For example, counter 1 gives step 36, so index becomes 36.
        int step = counter + 35;
        index = step % 128;
        if (encoded != null) {
            // The parity of index + 11 decides which branch runs.
            step = index + 11;
            counter = step % 128;
            if (step % 2 == 0) {
                chars = encoded.toCharArray();
                // Always throws a NullPointerException.
                int length = ((Object[]) null).length;
            } else {
                chars = encoded.toCharArray();
            }
        }

        // The first character is the seed and is not copied, so an input of length 5 yields 4
        // output characters.
        char seed = chars[0];
        char[] decoded = new char[chars.length - 1];
        step = counter + 99;
        index = step % 128;
        int position = 1;

        while(position < chars.length) {
            step = counter + 3;
            index = step % 128;
            if (step % 2 != 0) {
                decoded[position * 0] = (char)((int)((position * seed ^ chars[position]) & xorKey));
                position += 90;
            } else {
                // Output slot position − 1 gets chars[position] XOR position × seed XOR the key,
                // cast to char. For example, at position 2 with seed 3, the mask is 6 XOR the
                // key's low 16 bits.
                decoded[position - 1] = (char)((int)(xorKey ^ (long)(position * seed) ^ (long)chars[position]));
                ++position;
            }
        }

        return new String(decoded);
    }

    /**
     * Builds a KeyGenerator for the algorithm from the decoded provider, sizes it with keySize and
     * returns a new key. A NoSuchAlgorithmException propagates unchanged, without fail() being
     * called.
     */
    public static SecretKey generateSecretKey(String algorithm, int keySize) throws NoSuchAlgorithmException {
        counter = (index + 119) % 128;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GEN_SECRET_KEY);

        KeyGenerator generator;
        try {
            generator = KeyGenerator.getInstance(algorithm, decodeString("").intern());
            generator.init(keySize);
        } catch (NoSuchProviderException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoException2(decodeString("").intern(), e);
        }

        index = (counter + 69) % 128;
        // Success is recorded before generateKey runs, so the event is already closed if key
        // creation throws.
        event.success();
        return generator.generateKey();
    }

    /**
     * Returns length fresh random bytes from the shared SecureRandom. Zero gives an empty array,
     * and a negative length makes the array allocation throw NegativeArraySizeException.
     */
    public static byte[] randomBytes(int length) {
        int step = index + 83;
        counter = step % 128;
        // Parity of index + 83 selects the branch. In both branches, random is created only when
        // it is still null.
        if (step % 2 == 0) {
            SecureRandom current = random;
            // Always throws a NullPointerException.
            ((CipherUtils) null).hashCode();
            if (current == null) {
                random = new SecureRandom();
            }
        } else if (random == null) {
            random = new SecureRandom();
        }

        Random generator = random;
        byte[] bytes = new byte[length];
        generator.nextBytes(bytes);

        counter = (index + 25) % 128;
        return bytes;
    }

    /**
     * Formats each byte with the decoded pattern and joins the pieces in order. An empty array
     * returns an empty string.
     */
    public static String formatBytes(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int length = bytes.length;
        counter = (index + 85) % 128;

        for(int i = 0; i < length; ++i) {
            byte value = bytes[i];
            // The byte is boxed to a Byte before String.format applies the pattern to it.
            builder.append(String.format(decodeString("").intern(), value));
            index = (counter + 65) % 128;
        }

        return builder.toString();
    }

    /**
     * Decrypts data in one doFinal call after initialising the cipher in DECRYPT_MODE with key and
     * spec. Every exception is rethrown after the event is closed as failed.
     */
    public static byte[] decrypt(String transformation, Key key, AlgorithmParameterSpec spec, byte[] data) throws NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        index = (counter + 9) % 128;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.DECRYPT);

        Cipher cipher;
        try {
            try {
                cipher = Cipher.getInstance(transformation, decodeString("").intern());
            } catch (NoSuchPaddingException e) {
                event.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            } catch (NoSuchProviderException e) {
                event.appendMessage(e.getMessage());
                throw new CryptoException2(decodeString("").intern(), e);
            }
        } catch (Throwable e) {
            event.finish(false);
            // Java's precise rethrow lets this compile, because only declared or unchecked
            // exceptions can reach this point.
            throw e;
        }

        counter = (index + 77) % 128;
        index = (counter + 103) % 128;

        byte[] result;
        try {
            // Key, parameter, block-size and padding errors propagate unchanged here, whereas
            // encrypt wraps the last two in CryptoException2.
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            result = cipher.doFinal(data);
        } catch (Throwable e) {
            event.finish(false);
            throw e;
        }

        event.finish(true);
        return result;
    }

    /**
     * Encrypts data in one doFinal call in ENCRYPT_MODE. Missing padding or provider and
     * block-size or padding errors become CryptoException2. Algorithm, key and parameter
     * exceptions propagate without fail().
     */
    public static byte[] encrypt(String transformation, Key key, AlgorithmParameterSpec spec, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        int step = counter + 61;
        index = step % 128;
        // Both branches do identical work, and the parity of counter + 61 only affects which copy
        // runs.
        if (step % 2 != 0) {
            MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.CIPHER);

            byte[] result;
            try {
                Cipher cipher = Cipher.getInstance(transformation, decodeString("").intern());
                cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                result = cipher.doFinal(data);
            } catch (NoSuchPaddingException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (NoSuchProviderException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(decodeString("").intern(), e);
            } catch (IllegalBlockSizeException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (BadPaddingException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            }

            event.success();
            index = (counter + 19) % 128;
            return result;
        } else {
            MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.CIPHER);

            byte[] result;
            try {
                Cipher cipher = Cipher.getInstance(transformation, decodeString("").intern());
                cipher.init(Cipher.ENCRYPT_MODE, key, spec);
                result = cipher.doFinal(data);
            } catch (NoSuchPaddingException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (NoSuchProviderException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(decodeString("").intern(), e);
            } catch (IllegalBlockSizeException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            } catch (BadPaddingException e) {
                event.appendMessage(e.getMessage());
                event.fail();
                throw new CryptoException2(e);
            }

            event.success();
            index = (counter + 19) % 128;
            return result;
        }
    }

    /**
     * Computes a MAC over the message's bytes in the platform default charset, using a Mac from
     * the decoded provider. A null message throws at getBytes.
     */
    public static byte[] hmac(String algorithm, Key key, String message) throws NoSuchAlgorithmException, InvalidKeyException {
        index = (counter + 43) % 128;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.HMAC);

        byte[] result;
        try {
            Mac mac = Mac.getInstance(algorithm, decodeString("").intern());
            mac.init(key);
            result = mac.doFinal(message.getBytes());
        } catch (NoSuchProviderException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CryptoException2(decodeString("").intern(), e);
        }

        // The index update happens only when the MAC is computed without an exception.
        index = (counter + 3) % 128;
        event.success();
        return result;
    }
}
