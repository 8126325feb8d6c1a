/*
 * Wraps Base64, hex, message-digest, keyed-MAC and block-cipher operations behind static methods
 * that mostly log failures to a Monitor event and return null instead of throwing. Every algorithm
 * name, provider name and log message comes from decodeString, which reads ranges of the static
 * char table. encrypt and decrypt share getCipher and getKey: encrypt splits a random block-sized
 * IV around the ciphertext through prependIv, and decrypt rebuilds that IV from both ends and
 * strips those ends with removeIv. Most methods also advance the shared static counter and phase,
 * and several choose a branch by the parity of the value they compute.
 */
package com.ta.android.business.crypto;

import android.util.Base64;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper
{
    /**
     * Builds a string of length chars in which char i is key XOR table[offset + i] XOR (i * mask).
     * The product is a long, and the cast keeps only its low 16 bits. At i 0 the mask term is
     * zero, so the first char is key XOR table[offset]. offset + length must stay within the
     * table, or the read throws ArrayIndexOutOfBoundsException. The counter and phase updates here
     * do not affect the result.
     */
    private static String decodeString(char key, int offset, int length) {
        int step = counter + 35;
        phase = step % 128;
        char[] chars = new char[length];
        step = counter + 53;
        phase = step % 128;

        for (int i = 0; i < length; i++)
        {
            step = counter + 9;
            phase = step % 128;
            chars[i] = (char) (key ^ table[offset + i] ^ i * mask);
        }

        return new String(chars);
    }

    /**
     * Decodes and interns the five ranges the static methods use for the provider, the cipher
     * transformation, both digest names and the MAC name, then discards the results; the instance
     * keeps no state of its own.
     */
    public CryptoHelper() {
        decodeString((char) 0, 0, 9).intern();
        decodeString((char) 0, 9, 20).intern();
        decodeString((char) 0, 29, 6).intern();
        decodeString((char) 0xc6f4, 35, 4).intern();
        decodeString((char) 0, 39, 8).intern();
    }

    /**
     * Returns the Base64 text of data under the given android.util.Base64 flags. A null input
     * leaves the result null and fails the event. A successful encode does not mark the event as
     * successful.
     */
    public static String encodeBase64(final byte[] data, final int flags)
    {
        int step = counter + 105;
        phase = step % 128;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.ENCODE_B64, false);

        String b64 = null;

        if (data != null)
        {
            b64 = Base64.encodeToString(data, flags);
        }
        else
        {
            step = counter + 87;
            phase = step % 128;
            evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
            evHelper.fail();
            step = counter + 101;
            phase = step % 128;
        }
        
        return b64;
    }

    /**
     * Looks up a Cipher by the transformation at table range 9..28 and the provider at range 0..8,
     * adding both names to the event first. Each of the three lookup exceptions is logged and
     * turns into a null return, which encrypt and decrypt report as the cipher-unavailable case.
     */
    private static Cipher getCipher()
    {
        int step = counter + 123;
        phase = step % 128;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GET_CIPHER);
        evHelper.appendMessage(decodeString((char) 0, 9, 20).intern());
        evHelper.appendMessage(decodeString((char) 0, 0, 9).intern());

        Cipher c = null;

        try
        {
            c = Cipher.getInstance(decodeString((char) 0, 9, 20).intern(), decodeString((char) 0, 0, 9).intern());
            evHelper.success();
        }
        catch (final NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException e)
        {
            evHelper.appendMessage(e.getMessage());
            evHelper.fail();
            return c;
        }

        step = counter + 13;
        phase = step % 128;
        return c;
    }

    /**
     * The algorithm depends on parity: step is counter + 17, so with counter 0 step is 17 (odd)
     * and digest2 gets false, selecting range 29..34; with counter 1 step is 18 and range 35..38
     * is used instead.
     */
    public static byte[] hash(final byte[] text)
    {
        int step = counter + 17;
        phase = step % 128;
        return digest2(text, step % 2 == 0);
    }

    /**
     * Both branches decode in the same way and differ only in the third argument to
     * Monitor.createEvent, chosen by the parity of counter + 11. Null text gives null and a failed
     * event; malformed Base64 is left to Base64.decode, which throws IllegalArgumentException.
     */
    public static byte[] decodeBase64(final String text, final int flags)
    {
        int step = counter + 11;
        phase = step % 128;
        byte data[] = null;
        MonitorEvent evHelper;

        if (step % 2 == 0)
        {
            evHelper = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECODE_B64, true);

            if (text != null)
            {
                data = Base64.decode(text, flags);
            }
            else
            {
                evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
                evHelper.fail();
            }
        }
        else
        {
            evHelper = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECODE_B64, false);

            if (text != null)
            {
                data = Base64.decode(text, flags);
            }
            else
            {
                evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
                evHelper.fail();
            }
        }

        step = counter + 97;
        phase = step % 128;
        return data;
    }

    /**
     * Sets counter from phase + 23, then phase from counter + 41, and returns the five chars at
     * offset 217 when that second step is odd. Starting from phase 1: step 24, counter 24, step
     * 65, which is odd, so the value is returned.
     */
    public static String getConstantA() {
        int step = phase + 23;
        counter = step % 128;
        String value = decodeString((char) 0, 217, 5).intern();
        step = counter + 41;
        phase = step % 128;

        if (step % 2 != 0)
        {
            return value;
        }

        // this path always ends in a NullPointerException
        int length = ((Object[]) null).length;
        return value;
    }

    /**
     * Hashes input with the MessageDigest named at range 35..38 when primary is true, or at range
     * 29..34 when it is false, and returns the digest bytes. An unknown algorithm or a null input
     * returns null and fails the event; for null input the message is chosen by the parity of
     * counter + 87.
     */
    public static byte[] digest2(final byte[] input, final boolean primary)
    {
        int step = counter + 103;
        phase = step % 128;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.HASH, false);

        byte digest[] = null;

        if (input != null)
        {
            try
            {
                digest = (primary ? MessageDigest.getInstance(decodeString((char) 0xc6f4, 35, 4).intern())
                        : MessageDigest.getInstance(decodeString((char) 0, 29, 6).intern())).digest(input);
            }
            catch (final NoSuchAlgorithmException e)
            {
                evHelper.appendMessage(e.getMessage());
                evHelper.fail();
            }
        }
        else
        {
            step = counter + 87;
            phase = step % 128;
            evHelper.appendMessage((step % 2 == 0 ? decodeString((char) 0, 97, 90) : decodeString((char) 0, 47, 11)).intern());
            evHelper.fail();
        }

        return digest;
    }

    /**
     * Checks data, then key, then the cipher, so null data is reported even when the key is also
     * null. getCipher runs before these checks, so its event is logged on every call. On success
     * the key is cut to 16 bytes, a new block-sized IV is drawn, and the ciphertext is returned
     * with that IV split around it. Every failure, including an exception from init, doFinal or
     * prependIv, returns null instead of propagating.
     */
    public static byte[] encrypt(final byte[] data, final byte[] key)
    {
        int step = phase + 21;
        counter = step % 128;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.ENCRYPT_WITH_KEY);
        final Cipher c = getCipher();

        byte ciphertext[] = null;

        if (data == null)
        {
            step = counter + 29;
            phase = step % 128;
            evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
            evHelper.fail();
        }
        else if (key == null)
        {
            evHelper.appendMessage(decodeString((char) 0xc3da, 62, 9).intern());
            evHelper.fail();
        }
        else if (c != null)
        {
            final byte keyData[] = getKey(key);

            if (keyData != null)
            {
                IvParameterSpec ivParamSpec = null;
                // The key spec reuses the cipher's transformation name; getKey has already trimmed
                // the key to exactly 16 bytes.
                final SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, decodeString((char) 0, 9, 20).intern());

                final int blockSize = c.getBlockSize();

                final MonitorEvent evNIS = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GENERATE_IV);
                // A new IV is drawn for each call, so encrypting the same data twice gives
                // different output; its size follows the cipher's block size.
                final byte[] ivBytes = SecureRandom.getSeed(blockSize);

                if (ivBytes != null)
                {
                    ivParamSpec = new IvParameterSpec(ivBytes);
                    evNIS.success();
                }
                else
                {
                    evNIS.appendMessage(decodeString((char) 0, 101, 8).intern());
                    evNIS.fail();
                }

                if (ivParamSpec != null)
                {
                    try
                    {
                        c.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParamSpec);
                        // prependIv declares IOException; the broad catch below turns it, like any
                        // cipher exception, into a logged failure.
                        final byte[] result = prependIv(c.doFinal(data), ivParamSpec);
                        evHelper.success();
                        ciphertext = result;
                    }
                    catch (final Exception e)
                    {
                        evHelper.appendMessage(e.getMessage());
                        evHelper.fail();
                    }
                }
                else
                {
                    evHelper.appendMessage(decodeString((char) 0, 101, 8).intern());
                    evHelper.fail();
                }
            }
            else
            {
                step = phase + 99;
                counter = step % 128;
                // Parity of phase + 99 selects which of two table messages describes the missing
                // key bytes.
                evHelper.appendMessage((step % 2 != 0 ? decodeString((char) 0, 0, 43) : decodeString((char) 0, 121, 20)).intern());
                evHelper.fail();
            }
        }
        else
        {
            evHelper.appendMessage(decodeString((char) 0, 71, 12).intern());
            evHelper.fail();
        }

        return ciphertext;
    }

    /**
     * Returns a new array holding the first 16 bytes of tacKey and ignores any extra bytes, so a
     * 32-byte key and its 16-byte prefix produce the same key. A shorter key fails with a message
     * containing its actual length and 16, and the method returns null.
     */
    private static byte[] getKey(final byte[] tacKey)
    {
        int step = phase + 123;
        counter = step % 128;
        byte[] skey = null;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.GET_KEY);

        if (step % 2 != 0)
        {
            // this path always ends in an ArithmeticException
            int zero = 0 / 0;
        }

        if (tacKey == null)
        {
            evHelper.appendMessage(decodeString((char) 0xc3da, 62, 9).intern());
            evHelper.fail();
            return skey;
        }

        if (tacKey.length >= 16)
        {
            skey = new byte[16];
            for (int i = 0; i < 16; ++i)
            {
                step = phase + 13;
                counter = step % 128;
                skey[i] = tacKey[i];
            }

            evHelper.success();
            return skey;
        }

        evHelper.appendMessage(decodeString((char) 0x5da8, 170, 12).intern() + tacKey.length + decodeString((char) 0xd8f6, 169, 1).intern() + 16);
        evHelper.fail();
        step = counter + 53;
        phase = step % 128;

        return skey;
    }

    /**
     * Chooses the range by the parity of phase + 81: from phase 1 the step is 82, which is even,
     * so five chars at offset 222 are returned; an odd step selects two chars at offset 25500.
     */
    public static String getConstantB() {
        int step = phase + 81;
        counter = step % 128;
        int offset;
        int length;

        if (step % 2 != 0)
        {
            offset = 25500;
            length = 2;
        }
        else
        {
            offset = 222;
            length = 5;
        }

        return decodeString((char) 0, offset, length).intern();
    }

    /**
     * Lays out the first half of the IV, then the whole ciphertext, then the second half. With a
     * 16-byte IV and 32 bytes of ciphertext the result is 8 + 32 + 8 = 48 bytes. decrypt reverses
     * this by taking blockSize / 2 bytes from each end.
     */
    private static byte[] prependIv(byte[] ciphertext, IvParameterSpec ivSpec) throws IOException
    {
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.ADD_IV);

        byte result[] = null;

        if (ciphertext == null)
        {
            evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
            evHelper.fail();
        }
        else if (ivSpec == null)
        {
            int step = phase + 83;
            counter = step % 128;
            evHelper.appendMessage(decodeString((char) 0, 101, 8).intern());
            evHelper.fail();
            step = counter + 107;
            phase = step % 128;
        }
        else if (ivSpec.getIV() != null)
        {
            final byte[] iv = ivSpec.getIV();
            // Sized for the full output so the stream does not need to grow.
            final ByteArrayOutputStream bos = new ByteArrayOutputStream(ciphertext.length + iv.length);
            bos.write(iv, 0, iv.length / 2);
            bos.write(ciphertext, 0, ciphertext.length);
            bos.write(iv, iv.length / 2, iv.length / 2);
            result = bos.toByteArray();

            evHelper.success();
        }
        else
        {
            int step = phase + 123;
            counter = step % 128;
            evHelper.appendMessage((step % 2 != 0 ? decodeString((char) 0x8f80, 21256, 127) : decodeString((char) 0x8f80, 141, 14)).intern());
            evHelper.fail();
        }

        return result;
    }

    /**
     * Drops prefixLength / 2 bytes from the front and returns the next data.length - prefixLength
     * bytes, which leaves the same number off the back. For 48 bytes and prefixLength 16 it copies
     * 32 bytes starting at offset 8. Input shorter than prefixLength fails with both lengths in
     * the message.
     */
    private static byte[] removeIv(byte[] data, int prefixLength) throws IOException
    {
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.REMOVE_IV);
        byte result[] = null;

        if (data != null)
        {
            if (data.length < prefixLength)
            {
                evHelper.appendMessage(decodeString((char) 0x8c69, 155, 14).intern() + data.length + decodeString((char) 0xd8f6, 169, 1).intern() + prefixLength);
                evHelper.fail();
            }
            else
            {
                final ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length - prefixLength);
                bos.write(data, prefixLength / 2, data.length - prefixLength);
                result = bos.toByteArray();

                evHelper.success();
            }
        }
        else
        {
            int step = counter + 21;
            phase = step % 128;
            evHelper.appendMessage((step % 2 != 0 ? decodeString((char) 0, 47, 11) : decodeString((char) 0, 2, 25)).intern());
            evHelper.fail();
        }

        int step = counter + 57;
        phase = step % 128;
        return result;
    }

    /**
     * Mirrors encrypt: the IV is read from the first and last blockSize / 2 bytes, removeIv strips
     * those bytes, and the rest is decrypted with the same 16-byte key prefix. Failures are logged
     * and return null. Any Throwable, such as the IOException declared by removeIv, is passed to
     * rethrowUnchecked, which rethrows it unwrapped and undeclared.
     */
    public static byte[] decrypt(final byte[] data, final byte[] key)
    {
        try {
            final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.DECRYPT_WITH_KEY);
            final Cipher c = getCipher();

            byte decrypted[] = null;

            if (data == null)
            {
                int step = phase + 85;
                counter = step % 128;
                evHelper.appendMessage((step % 2 != 0 ? decodeString((char) 0, 28, 22) : decodeString((char) 0, 47, 11)).intern());
                evHelper.fail();
            }
            else if (key == null)
            {
                evHelper.appendMessage(decodeString((char) 0xc3da, 62, 9).intern());
                evHelper.fail();
            }
            else if (c != null)
            {
                final byte keyData[] = getKey(key);

                if (keyData != null)
                {
                    IvParameterSpec ivParamSpec = null;
                    final SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, decodeString((char) 0, 9, 20).intern());
                    final int blockSize = c.getBlockSize();
                    final MonitorEvent evNIS = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.EXTRACT_IV);

                    if (data != null)
                    {
                        if (data.length >= blockSize)
                        {
                            final ByteArrayOutputStream bos = new ByteArrayOutputStream(blockSize);
                            // Front half and back half of the IV are copied in the same order
                            // prependIv wrote them, so for a 16-byte block bytes 0..7 and the last
                            // 8 bytes form the IV.
                            bos.write(data, 0, blockSize / 2);
                            bos.write(data, data.length - blockSize / 2, blockSize / 2);
                            final byte[] ivBytes = bos.toByteArray();

                            ivParamSpec = new IvParameterSpec(ivBytes);
                            evNIS.appendMessage(encodeBase64(ivBytes, Base64.NO_WRAP));
                            evNIS.success();
                        }
                        else
                        {
                            evNIS.appendMessage(decodeString((char) 0x8c69, 155, 14).intern() + data.length + decodeString((char) 0xd8f6, 169, 1).intern() + blockSize);
                            evNIS.fail();
                        }
                    }
                    else
                    {
                        evNIS.appendMessage(decodeString((char) 0, 47, 11).intern());
                        evNIS.fail();
                    }

                    // Runs even when IV extraction failed. Input shorter than the block then fails
                    // both events, and the ivParamSpec check below chooses the reported message.
                    byte bareData[] = removeIv(data, c.getBlockSize());

                    if (ivParamSpec != null)
                    {
                        if (bareData != null)
                        {
                            try
                            {
                                c.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParamSpec);
                                decrypted = c.doFinal(bareData);
                                evHelper.success();
                            }
                            catch (final Exception e)
                            {
                                evHelper.appendMessage(e.getMessage());
                                evHelper.fail();
                            }
                        }
                        else
                        {
                            int step = counter + 81;
                            phase = step % 128;
                            // Parity of counter + 81 selects the message for the missing payload
                            // case.
                            evHelper.appendMessage((step % 2 == 0 ? decodeString((char) 0, 51, 43) : decodeString((char) 0, 109, 12)).intern());
                            evHelper.fail();
                        }
                    }
                    else
                    {
                        evHelper.appendMessage(decodeString((char) 0, 101, 8).intern());
                        evHelper.fail();
                        int step = phase + 107;
                        counter = step % 128;
                    }
                }
                else
                {
                    int step = counter + 27;
                    phase = step % 128;
                    evHelper.appendMessage((step % 2 == 0 ? decodeString((char) 0, 9, 52) : decodeString((char) 0, 83, 18)).intern());
                    evHelper.fail();
                }
            }
            else
            {
                int step = counter + 5;
                phase = step % 128;
                evHelper.appendMessage((step % 2 == 0 ? decodeString((char) 0, 44, 87) : decodeString((char) 0, 71, 12)).intern());
                evHelper.fail();
                step = counter + 103;
                phase = step % 128;
            }

            return decrypted;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Throws its argument cast to the type parameter T. Because the cast is unchecked and erased,
     * a checked exception leaves the caller unwrapped and undeclared. The RuntimeException return
     * type only lets callers write throw rethrowUnchecked(t); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable toRethrow) throws T {
        throw (T) toRethrow;
    }

    /**
     * Returns bytes for a char array of hex digits, half as many as there are chars. A null array
     * logs a failure and returns null. Every other outcome returns without touching the event.
     */
    public static byte[] decodeHex(final char[] data)
    {
        int step = phase + 5;
        counter = step % 128;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.DECODE_HEX, false);

        byte rv[] = null;

        if (data != null)
        {
            final int len = data.length;

            // Each byte needs two digits, so an odd length such as "abc" is rejected before any
            // output is allocated.
            if ((len & 0x01) != 0) throw new IllegalArgumentException(decodeString((char) 0x984d, 192, 25).intern());

            rv = new byte[len >> 1];
            int i = 0;
            int j = 0;

            while (i < len)
            {
                step = counter + 93;
                phase = step % 128;

                if (step % 2 == 0)
                {
                    int f = Character.digit(data[i], 104) % 3;
                    i += 77;
                    f = f | Character.digit(data[i], 62);
                    i += 14;
                    rv[j] = (byte) f;
                    j += 27;
                }
                else
                {
                    // The first digit becomes the high nibble: 'a' then 'f' gives 0xa0 | 0xf =
                    // 0xaf, and "0aff" yields {0x0a, (byte) 0xff}. For a non-hex char
                    // Character.digit returns -1, and no exception is raised.
                    int f = Character.digit(data[i], 16) << 4;
                    f = f | Character.digit(data[++i], 16);
                    rv[j] = (byte) (f & 0xFF);
                    ++i;
                    ++j;
                }
            }

            return rv;
        }

        evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
        evHelper.fail();

        return rv;
    }

    /**
     * Always encodes without line wrapping. When counter + 95 is even, padding is also left off:
     * with counter 1 the step is 96, so "=" padding is omitted. The flags are added, which equals
     * OR here because they are distinct bits.
     */
    public static String encodeBase64Default(final byte[] a)
    {
        int step = counter + 95;
        phase = step % 128;
        return (step % 2 == 0) ? encodeBase64(a, Base64.NO_PADDING + Base64.NO_WRAP) : encodeBase64(a, Base64.NO_WRAP);
    }

    /**
     * Passes NO_WRAP to decodeBase64, so null input gives null and a failed event; it sets counter
     * twice from phase and never writes phase.
     */
    public static byte[] decodeBase64Default(final String s)
    {
        int step = phase + 39;
        counter = step % 128;
        byte[] data = decodeBase64(s, Base64.NO_WRAP);
        step = phase + 59;
        counter = step % 128;
        return data;
    }

    /**
     * Formats each byte with the pattern at table range 58..61. Passing b & 0xff gives a value in
     * 0..255, so (byte) 0xff is formatted as 255 rather than -1. The builder is sized at two chars
     * per byte. A null array fails the event and returns null.
     */
    public static String toHex(final byte[] a)
    {
        int step = counter + 113;
        phase = step % 128;
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.FORMAT_HASH);
        String hexString = null;

        if (a != null)
        {
            final StringBuilder sb = new StringBuilder(a.length * 2);
            step = counter + 37;
            phase = step % 128;
            for (byte b: a)
                sb.append(String.format(decodeString((char) 0, 58, 4).intern(), b & 0xff));
            hexString = sb.toString();

            evHelper.success();
            return hexString;
        }

        evHelper.appendMessage(decodeString((char) 0, 47, 11).intern());
        evHelper.fail();

        return hexString;
    }

    /**
     * Computes a keyed MAC over message with the algorithm named at range 39..46, using the same
     * name for the key spec. It returns the result as Base64 with DEFAULT flags, so the text ends
     * with a line break. The signature is also written to the event. Null message or key returns
     * null, and the message is chosen by parity.
     */
    public static String sign(final byte[] message, final byte[] key)
    {
        final MonitorEvent evHelper = Monitor.createEvent(Monitor.Tags.TACEC.getTag(), Monitor.Method.SIGN);
        String signature = null;

        if (message == null)
        {
            int step = phase + 81;
            counter = step % 128;
            evHelper.appendMessage((step % 2 != 0 ? decodeString((char) 0xf5e7, 681, 50) : decodeString((char) 0xf5e7, 182, 10)).intern());
            evHelper.fail();
        }
        else if (key != null)
        {
            try
            {
                final SecretKeySpec signingKey = new SecretKeySpec(key, decodeString((char) 0, 39, 8).intern());
                final Mac mac = Mac.getInstance(decodeString((char) 0, 39, 8).intern());
                mac.init(signingKey);
                final byte[] rawHmac = mac.doFinal(message);
                final String encoded = Base64.encodeToString(rawHmac, Base64.DEFAULT);

                evHelper.appendMessage(encoded);
                evHelper.success();
                signature = encoded;
            }
            catch (final NoSuchAlgorithmException | InvalidKeyException e)
            {
                evHelper.appendMessage(e.getMessage());
                evHelper.fail();
            }
        }
        else
        {
            int step = counter + 117;
            phase = step % 128;
            evHelper.appendMessage((step % 2 == 0 ? decodeString((char) 0xc3da, 90, 99) : decodeString((char) 0xc3da, 62, 9)).intern());
            evHelper.fail();
        }

        return signature;
    }

    /**
     * Shared with phase by nearly every method: each update sets one of the two from the other
     * plus a constant, modulo 128, which keeps both in 0..127. The parity of those sums decides
     * branches and messages.
     */
    private static int counter;
    /**
     * Starts at 1, so the first parity checks read from a known state, as the worked examples
     * above assume.
     */
    private static int phase = 1;
    // The first commit's string table is empty: it is sized for the calls and left blank, so the
    // hidden strings come out undecoded.
    private static char[] table = new char[731];
    /**
     * Multiplied by each char's index in decodeString; only the low 16 bits of the product survive
     * the char cast.
     */
    private static long mask = -1181609683543678758L;
}
