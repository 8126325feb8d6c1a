package com.talnora.fpl.ita.secu.bw.client.keystore;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.KeyStoreOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeException;

import java.util.Date;

/**
 * Defines object that handle access to the key store.
 */
public interface KeyStoreAccess {
    /**
     * Checks whether a key exists in the key store.
     *
     * @return Whether a key exists in the key store.
     *
     * @throws SafeException             The key store could not be accessed.
     * @throws KeyStoreOperationException Key store operation failed.
     */
    boolean hasKey() throws SafeException, KeyStoreOperationException;

    /**
     * Creates a new asymmetric keypair in the key store.
     *
     * @throws SafeException             The key store could not be accessed.
     * @throws KeyStoreOperationException Key store operation failed.
     */
    void generateKeyPair() throws SafeException, KeyStoreOperationException;

    /**
     * Loads the current certificate.
     *
     * @throws SafeException             The key store could not be accessed.
     * @throws KeyStoreOperationException Key store operation failed.
     */
    void loadCertificate() throws SafeException, KeyStoreOperationException;

    /**
     * Returns the keystore key alias.
     *
     * @return The keystore key alias.
     */
    String getAlias();

    /**
     * Returns the expiration date of this keystore key.
     *
     * @return The expiration date.
     */
    Date getExpiryDate();

    /**
     * Called when the accessor is reset.
     */
    void onReset();

    /**
     * Deletes the key from the key store.
     */
    void deleteKey();
}
