package com.alremex.bfi.sea.trust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.security.MessageDigest;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    /**
     * The SEA crypto configuration that SessionManager, TrustedDataCrypto and CryptoEngineClient
     * read: a session key of the named algorithm and size enciphers and deciphers with the named
     * transformation and IV size, the challenge key MACs, and digest and certificate names resolve.
     */
    @Test
    public void configurationNamesDriveASessionKeyRoundTrip() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(StringDecoder.decodeKeyName());
        generator.init(StringDecoder.getKeyLength());
        SecretKey key = generator.generateKey();
        IvParameterSpec iv = new IvParameterSpec(new byte[StringDecoder.getIvLength()]);

        Cipher cipher = Cipher.getInstance(StringDecoder.getPlatformProvider());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] enciphered = cipher.doFinal("1234".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        assertArrayEquals("1234".getBytes(), cipher.doFinal(enciphered));

        Mac mac = Mac.getInstance(StringDecoder.decodeAlgorithm());
        mac.init(new SecretKeySpec(key.getEncoded(), StringDecoder.decodeAlgorithm()));
        assertNotNull(mac.doFinal("context".getBytes()));
        assertEquals(StringDecoder.getBufferSize() / 8, 16);
        assertNotNull(MessageDigest.getInstance(StringDecoder.decodeSecret()));
        assertNotNull(CertificateFactory.getInstance(StringDecoder.decodePadding()));
        assertNotNull(Cipher.getInstance(StringDecoder.decodeAlias()));
    }
}
