/*
 * Contract for a safe session that encrypts and decrypts byte arrays and reports its SafeState and
 * timestamp. It can be reinitialized or reset, and each of those calls takes a SafeListener whose
 * callbacks match the states.
 */
package com.talnora.fpl.ita.secu.bw.client.safe;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeEncryptionException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeIllegalOperationException;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeInvalidInputException;

import java.util.Date;

public interface SafeSession {

    SafeState getState();

    /**
     * The declared failures separate bad input, a call in the wrong state
     * (SafeIllegalOperationException carries that state) and encryption failure. decrypt declares
     * no SafeEncryptionException.
     */
    byte[] encrypt(byte[] message)
            throws SafeInvalidInputException,
            SafeIllegalOperationException,
            SafeEncryptionException,
            SafeBaseException /* unspecified internal error */;

    byte[] decrypt(byte[] message)
            throws SafeInvalidInputException,
            SafeIllegalOperationException,
            SafeBaseException; /* unspecified internal error */

    Date getTimestamp() throws SafeBaseException;

    void reinitialize(SafeListener listener) throws SafeBaseException;

    void reset(SafeListener listener) throws SafeBaseException;

}
