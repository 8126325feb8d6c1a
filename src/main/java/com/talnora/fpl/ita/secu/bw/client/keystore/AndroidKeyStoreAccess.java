/*
 * Manages one RSA signing key pair in the platform "AndroidKeyStore" provider, stored under an
 * alias fixed at construction. Each operation loads the key store afresh, then checks, creates,
 * deletes or reads the entry for that alias. Key generation uses KeyGenParameterSpec on API 23 and
 * later and KeyPairGeneratorSpec on older versions, with validity starting one day in the past.
 * getExpiryDate returns a value only after loadCertificate has succeeded, because that method
 * alone sets the expiry field. In the methods that declare them, checked key store failures become
 * KeyStoreOperationException tagged with an operation name, and IllegalStateException becomes
 * SafeException.
 */
package com.talnora.fpl.ita.secu.bw.client.keystore;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.KeyStoreOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

/**
 * Implements object that handle access to the key store.
 */

public class AndroidKeyStoreAccess implements KeyStoreAccess {
    /**
     * Provider name given to both KeyStore.getInstance and KeyPairGenerator.getInstance;
     * clearStaleKeys spells out the same string itself.
     */
    private static final String PROVIDER_NAME = "AndroidKeyStore";

    /**
     * Read only by the pre-API-23 branch, where KeyPairGeneratorSpec.Builder needs a context.
     */
    private Context context;

    /**
     * Entry name behind every lookup, creation and deletion in this instance; set only by the
     * constructors.
     */
    private String alias;
    /**
     * Stays null until loadCertificate succeeds, then holds the certificate's notAfter date.
     */
    private Date expiryDate;

    /**
     * Creates a new key store accessor object.
     *
     * @param context The related context.
     */
    public AndroidKeyStoreAccess(Context context) {
        this.context = context;
        // Base alias; clearStaleKeys deletes every alias that starts with it.
        alias = "__wl_bw_s_1";
    }

    /**
     * Creates a new key store accessor object.
     *
     * @param context The related context.
     * @param suffix  Optional suffix appended to the key alias.
     */
    public AndroidKeyStoreAccess(Context context, String suffix) {
        this.context = context;

        // A null and an empty suffix both give the base alias, so such an instance shares its key
        // with one built by the one-argument constructor.
        if (suffix == null || suffix.isEmpty()) {
            this.alias = "__wl_bw_s_1";
        } else {
            // For example, suffix "user" gives the base alias followed by ".user"; it keeps the
            // base prefix, so clearStaleKeys removes it as well.
            this.alias = "__wl_bw_s_1" + "." + suffix;
        }
    }

    /**
     * Deletes every key store entry whose alias starts with the key alias prefix.
     */
    public static void clearStaleKeys() {
        // Left null when getInstance or load fails, so the check below skips the deletion loop and
        // the method returns quietly.
        KeyStore keyStore = null;
        Enumeration<String> aliases = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store is loaded with a null parameter, without a stream or password.
            keyStore.load(null);
            aliases = keyStore.aliases();
        } catch (CertificateException | NoSuchAlgorithmException
                | KeyStoreException | IOException ex) {
        }

        if (keyStore != null && aliases != null) {
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                // A prefix match, so the entries of every instance are removed whatever their
                // suffix.
                if (alias.startsWith("__wl_bw_s_1")) {
                    try {
                        // A KeyStoreException on one entry skips only that entry; the loop goes on
                        // with the remaining aliases.
                        if (keyStore.containsAlias(alias)) {
                            keyStore.deleteEntry(alias);
                        }
                    } catch (KeyStoreException e) {
                    }
                }
            }
        }
    }

    /**
     * Does nothing; the key entry is not affected by a reset.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void deleteKey() {
        // Any failure to open the store or delete is ignored, and a missing alias makes this a
        // no-op.
        try {
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStoreAccess.PROVIDER_NAME);
            keyStore.load(null);

            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch (IllegalStateException e) {
        } catch (KeyStoreException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (CertificateException e) {
        } catch (IOException e) {
        }
    }

    private static final String ALGORITHM_RSA = "RSA";

    @Override
    public boolean hasKey() throws SafeException, KeyStoreOperationException {
        try {
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStoreAccess.PROVIDER_NAME);
            keyStore.load(null);
            // Reports only that an entry exists under the alias, not its type or validity dates.
            return keyStore.containsAlias(alias);
        } catch (IllegalStateException e) {
            // Wrapped without a cause; the other failures carry the cause and the IS_KEY_EXIST
            // tag.
            throw new SafeException();
        } catch (NoSuchAlgorithmException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "IS_KEY_EXIST"), e);
        } catch (KeyStoreException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "IS_KEY_EXIST"), e);
        } catch (CertificateException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "IS_KEY_EXIST"), e);
        } catch (IOException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "IS_KEY_EXIST"), e);
        }
    }

    /**
     * Creates a new asymmetric keypair in the key store, valid until the given date.
     *
     * @param expiryDate The end of the key validity.
     */
    public void createKeyPair(Calendar expiryDate) throws SafeException, KeyStoreOperationException {
        // Works the same as generateKeyPair, except that the caller supplies the end date; it is
        // not part of the KeyStoreAccess interface.
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_RSA, PROVIDER_NAME);
            Calendar startDate = Calendar.getInstance();
            // Backdated by one day, so a call on the 10th at noon starts validity on the 9th at
            // noon.
            startDate.add(Calendar.DATE, -1);

            // On API 23 and later the key may only sign and verify, with SHA-256 or SHA-512 and
            // PKCS#1 padding, and the key validity matches the certificate dates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyPairGenerator.initialize(
                        new KeyGenParameterSpec.Builder(
                                alias,
                                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                .setKeyValidityStart(startDate.getTime())
                                .setKeyValidityEnd(expiryDate.getTime())
                                .setCertificateNotBefore(startDate.getTime())
                                .setCertificateNotAfter(expiryDate.getTime())
                                .build()
                );
            } else {
                // The older spec sets only the certificate subject, serial number 1 and the
                // validity dates.
                keyPairGenerator.initialize(
                        new KeyPairGeneratorSpec.Builder(context)
                                .setAlias(alias)
                                .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                                .setSerialNumber(BigInteger.ONE)
                                .setStartDate(startDate.getTime())
                                .setEndDate(expiryDate.getTime()).build()
                );
            }

            // The returned pair is not kept; later calls reach it through the alias.
            keyPairGenerator.generateKeyPair();
        } catch (IllegalStateException e) {
            throw new SafeException();
        } catch (NoSuchAlgorithmException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "GENERATE_KEYPAIR"), e);
        } catch (NoSuchProviderException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "GENERATE_KEYPAIR"), e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "GENERATE_KEYPAIR"), e);
        }
    }

    @Override
    public void generateKeyPair() throws SafeException, KeyStoreOperationException {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_RSA, PROVIDER_NAME);
            Calendar startDate = Calendar.getInstance();
            // Start date goes one day back, as in createKeyPair.
            startDate.add(Calendar.DATE, -1);

            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.DATE, -1);
            // End is now minus one day plus two years, so a call on the 10th of a month ends on
            // the 9th of that month two years later.
            endDate.add(Calendar.YEAR, 2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyPairGenerator.initialize(
                        new KeyGenParameterSpec.Builder(
                                alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                .setKeyValidityStart(startDate.getTime())
                                .setKeyValidityEnd(endDate.getTime())
                                .setCertificateNotBefore(startDate.getTime())
                                .setCertificateNotAfter(endDate.getTime())
                                .build()
                );
            } else {
                keyPairGenerator.initialize(
                        new KeyPairGeneratorSpec.Builder(context)
                                .setAlias(alias)
                                .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                                .setSerialNumber(BigInteger.ONE)
                                .setStartDate(startDate.getTime())
                                .setEndDate(endDate.getTime())
                                .build()
                );
            }

            keyPairGenerator.generateKeyPair();
        } catch (IllegalStateException e) {
            throw new SafeException();
        } catch (NoSuchAlgorithmException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "GENERATE_KEYPAIR"), e);
        } catch (NoSuchProviderException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "GENERATE_KEYPAIR"), e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "GENERATE_KEYPAIR"), e);
        }
    }

    @Override
    public void loadCertificate() throws SafeException, KeyStoreOperationException {
        try {
            // Reads the certificate for the alias and records its expiry date for getExpiryDate.
            KeyStore keyStore = KeyStore.getInstance(PROVIDER_NAME);
            keyStore.load(null);

            // A missing alias is reported with a message in place of a cause.
            if (!keyStore.containsAlias(alias)) {
                throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: %s", "LOAD", "Alias not found."));
            }

            // The cast expects an X.509 certificate; a null certificate makes the next line throw
            // NullPointerException, which is caught below.
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
            // This is the only place expiryDate is assigned.
            expiryDate = certificate.getNotAfter();

            ((RSAPublicKey) certificate.getPublicKey()).getEncoded();
        } catch (IllegalStateException e) {
            throw new SafeException();
        } catch (NoSuchAlgorithmException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "LOAD"), e);
        } catch (KeyStoreException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "LOAD"), e);
        } catch (CertificateException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "LOAD"), e);
        } catch (IOException e) {
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "LOAD"), e);
        } catch (NullPointerException e) {
            // Wraps the NullPointerException from a null certificate or public key into a LOAD
            // error.
            throw new KeyStoreOperationException(String.format("Failed when performing operation [%s] from the keystore: ", "LOAD"), e);
        }
    }

    @Override
    public String getAlias() {
        // Returns the alias built at construction, including any suffix.
        return alias;
    }

    @Override
    public Date getExpiryDate() {
        // Returns null until loadCertificate has run successfully on this instance.
        return expiryDate;
    }
}
