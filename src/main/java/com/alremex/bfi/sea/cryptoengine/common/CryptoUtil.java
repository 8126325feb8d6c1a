/*
 * A static helper around the Java crypto API that encrypts, decrypts, computes MACs, generates
 * secret keys and random bytes, and formats bytes as text. Each crypto call asks for a provider
 * whose name comes from decodeString, and records its outcome on a Monitor event. Provider and
 * padding failures are rethrown as CryptoException2. Every method reads and rewrites the two
 * static flow counters, so which branch runs depends on how many calls came before and in what
 * order. The SecureRandom is created lazily and shared by all callers.
 */
package com.alremex.bfi.sea.cryptoengine.common;

import com.alremex.bfi.sea.crypto.CryptoException2;
import strings.codec.internal.CharArrayDecoder;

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

@SuppressWarnings("ALL")
public class CryptoUtil {

    private static final String PROVIDER = "";
    /**
     * Created on the first call to getSecureRandom and reused by every later call.
     */
    private static SecureRandom rng;

    // Counters driving the opaque branch conditions below
    private static int primaryFlowCounter = 1;
    /**
     * Starts at zero; each update takes a value modulo 128, so both counters stay within 0..127.
     */
    private static int secondaryFlowCounter;


    /**
     * Used twice in decodeString: once by CharArrayDecoder and once as the per-position multiplier
     * in the XOR loop.
     */
    private static long xorMask = 4268497503260959830L;

    /**
     * Not instantiable; every member is static.
     */
    private CryptoUtil() {
    }

    /**
     * Turns stored text into a usable string in two passes: CharArrayDecoder with xorMask first,
     * then a loop using the first four chars as a repeating key. Those four key chars are dropped
     * from the result.
     */
    private static String decodeString(String s) {
        char[] charArray = null;
        if (s != null) {
            int step = primaryFlowCounter + 71;
            secondaryFlowCounter = step % 128;
            int parity = step % 2;
            charArray = s.toCharArray();
        }
        char[] xorDecode = CharArrayDecoder.decode(xorMask, charArray);
        int next = secondaryFlowCounter + 15;
        primaryFlowCounter = next % 128;
        int nextParity = next % 2;
        // The first four chars are the key for the rest
        for (int index = 4; index < xorDecode.length; index++) {
            // For index 5 this XORs with key char 1 and with xorMask times 1; the compound ^=
            // narrows the long result to a char, so only its low 16 bits take effect.
            xorDecode[index] ^= xorDecode[index % 4] ^ ((index - 4) * xorMask);
        }
        // A decoded array shorter than four chars makes the count negative, and the String
        // constructor throws in that case.
        return new String(xorDecode, 4, xorDecode.length - 4);
    }

    /**
     * Formats each byte with a pattern produced by decodeString and joins the pieces in order. An
     * empty array gives an empty string. A null array fails at the for-each loop.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            int step = secondaryFlowCounter + 17;
            primaryFlowCounter = step % 128;
            int parity = step % 2;
            // The pattern is decoded again for every byte. Each call also moves the shared
            // counters.
            builder.append(String.format(decodeString("").intern(), b));
            int next = primaryFlowCounter + 123;
            secondaryFlowCounter = next % 128;
            int nextParity = next % 2;
        }
        return builder.toString();
    }

    /**
     * Always initialises the cipher in ENCRYPT_MODE and runs a single doFinal over the whole
     * input. The four exceptions caught here mark the event failed and are rethrown as
     * CryptoException2. Algorithm, key and parameter errors propagate without touching the event.
     */
    public static byte[] cipher(String algorithm, Key key, AlgorithmParameterSpec parameterSpec, byte[] inputData)
            throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        int step = secondaryFlowCounter + 31;
        primaryFlowCounter = step % 128;
        Cipher cipher;
        byte[] result;
        MonitorEvent monitorEvent = Monitor
                .createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.CIPHER);
        // A null parameterSpec is handed straight to Cipher.init, so the provider decides whether
        // it supplies defaults.
        try {
            cipher = Cipher.getInstance(algorithm, decodeString("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
            result = cipher.doFinal(inputData);
        } catch (NoSuchPaddingException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        } catch (NoSuchProviderException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(decodeString("").intern(), e);
        } catch (IllegalBlockSizeException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        } catch (BadPaddingException e) {
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
            throw new CryptoException2(e);
        }
        int next = secondaryFlowCounter + 125;
        primaryFlowCounter = next % 128;
        if (next % 2 != 0) {
            return result;
        }
        throw null;
    }

    /**
     * Reports failure through finish(false) and success through finish(true). The inner catches
     * only append the message before wrapping the exception.
     */
    public static byte[] decrypt(String algorithm, Key secretKey,
                                 AlgorithmParameterSpec parameterSpec, byte[] inputBytes)
            throws NoSuchAlgorithmException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        int step = primaryFlowCounter + 35;
        secondaryFlowCounter = step % 128;
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.DECRYPT);
        byte[] doFinal;
        try {
            try {
                Cipher instance = Cipher.getInstance(algorithm, decodeString("").intern());
                int next = primaryFlowCounter + 1;
                secondaryFlowCounter = next % 128;
                int parity = next % 2;
                if (parity != 0) {
                    instance.init(5, secretKey, parameterSpec);
                } else {
                    instance.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
                }
                doFinal = instance.doFinal(inputBytes);
            } catch (NoSuchPaddingException e) {
                monitorEvent.appendMessage(e.getMessage());
                throw new CryptoException2(e);
            } catch (NoSuchProviderException e2) {
                monitorEvent.appendMessage(e2.getMessage());
                throw new CryptoException2(decodeString("").intern(), e2);
            }
        } catch (Throwable th) {
            monitorEvent.finish(false);
            throw th;
        }
        monitorEvent.finish(true);
        return doFinal;
    }

    /**
     * Fills a fresh array of the requested length from the shared SecureRandom. A length of zero
     * gives an empty array. A negative length throws NegativeArraySizeException.
     */
    public static byte[] genRandomData(int length) {
        int step = primaryFlowCounter + 125;
        secondaryFlowCounter = step % 128;
        int parity = step % 2;
        Random rng = getSecureRandom();
        byte[] seed = new byte[length];
        rng.nextBytes(seed);
        int next = secondaryFlowCounter + 97;
        primaryFlowCounter = next % 128;
        int nextParity = next % 2;
        if (nextParity != 0) {
            return seed;
        }
        throw null;
    }

    /**
     * Builds a KeyGenerator for the algorithm on the decoded provider, sizes it in bits and
     * generates one key. Both branches run the same setup. Only NoSuchProviderException is
     * wrapped. An unknown algorithm propagates unchanged, and an unsupported size fails inside
     * init.
     */
    public static SecretKey genSecretKey(String algorithm, int keysizeBits)
            throws NoSuchAlgorithmException {
        int step = primaryFlowCounter + 15;
        secondaryFlowCounter = step % 128;
        boolean even = step % 2 == 0;
        KeyGenerator generator;
        if (!even) {
            MonitorEvent monitorEvent = Monitor
                    .createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GEN_SECRET_KEY);
            try {
                generator = KeyGenerator.getInstance(algorithm, decodeString("").intern());
                generator.init(keysizeBits);
            } catch (NoSuchProviderException e) {
                monitorEvent.appendMessage(e.getMessage());
                monitorEvent.fail();
                throw new CryptoException2(decodeString("").intern(), e);
            }
            int divideByZero = 63 / 0;
        } else {
            MonitorEvent monitorEvent2 = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GEN_SECRET_KEY);
            try {
                generator = KeyGenerator.getInstance(algorithm, decodeString("").intern());
                generator.init(keysizeBits);
            } catch (NoSuchProviderException e2) {
                monitorEvent2.appendMessage(e2.getMessage());
                monitorEvent2.fail();
                throw new CryptoException2(decodeString("").intern(), e2);
            }
        }
        int next = secondaryFlowCounter + 39;
        primaryFlowCounter = next % 128;
        if (next % 2 != 0) {
            return generator.generateKey();
        }
        generator.generateKey();
        throw null;
    }

    /**
     * Returns the cached generator if one exists and otherwise creates it. There is no locking, so
     * two threads racing on the first call may each build an instance, and the last one assigned
     * is the one kept.
     */
    private static SecureRandom getSecureRandom() {
        int step = primaryFlowCounter + 85;
        secondaryFlowCounter = step % 128;
        boolean even = step % 2 == 0;
        if (even) {
            if (rng != null) {
                return rng;
            }
        } else {
            SecureRandom secureRandom2 = rng;
            int divideByZero = 13 / 0;
            if (secureRandom2 != null) {
                return rng;
            }
        }
        rng = new SecureRandom();
        int next = primaryFlowCounter + 21;
        secondaryFlowCounter = next % 128;
        int parity = next % 2;
        return rng;
    }

    /**
     * Computes a MAC of the message under the key using the decoded provider. Both branches do the
     * same work.
     */
    public static byte[] hmac(String algorithm, Key key, String message)
            throws NoSuchAlgorithmException, InvalidKeyException {

        int step = secondaryFlowCounter + 109;
        primaryFlowCounter = step % 128;
        byte[] result;
        if (step % 2 != 0) {
            Mac hmac;
            MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.HMAC);
            try {
                hmac = Mac.getInstance(algorithm, decodeString("").intern());
                hmac.init(key);
                // getBytes() uses the platform default charset, so the same non-ASCII message can
                // produce different MACs on platforms with different defaults. A null message
                // throws before the MAC is finished.
                result = hmac.doFinal(message.getBytes());
            } catch (NoSuchProviderException e) {
                monitorEvent.appendMessage(e.getMessage());
                monitorEvent.fail();
                throw new CryptoException2(decodeString("").intern(), e);
            }
        } else {
            MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.HMAC);
            try {
                Mac mac = Mac.getInstance(algorithm, decodeString("").intern());
                mac.init(key);
                result = mac.doFinal(message.getBytes());
            } catch (NoSuchProviderException e2) {
                monitorEvent.appendMessage(e2.getMessage());
                monitorEvent.fail();
                throw new CryptoException2(decodeString("").intern(), e2);
            }
            int divideByZero = 70 / 0;
        }
        int next = primaryFlowCounter + 97;
        secondaryFlowCounter = next % 128;
        if (next % 2 != 0) {
            int divideByZero = 3 / 0;
        }
        return result;
    }
}
