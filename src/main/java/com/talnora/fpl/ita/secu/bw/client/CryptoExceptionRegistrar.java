/*
 * Passes nine crypto exception classes, CryptoException first and then eight other crypto
 * exception types, to the static sfd method inherited from NativeBridge in one call, keeping no
 * state and returning nothing.
 */
package com.talnora.fpl.ita.secu.bw.client;

import app.natives.NativeBridge;

import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.CryptoException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.CipherModeException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.PaddingException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.KeySizeException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.IvException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.HashException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.MacException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.RandomException;
import com.talnora.fpl.ita.secu.bw.client.crypto.exceptions.SignatureException;

public class CryptoExceptionRegistrar
  extends NativeBridge {
    public static void register() {
        // The nine class literals come first, followed by a null and the constant 1L, so any
        // change to this list must still match sfd's parameter order.
        sfd(CryptoException.class,
            CipherModeException.class,
            PaddingException.class,
            KeySizeException.class,
            IvException.class,
            HashException.class,
            MacException.class,
            RandomException.class,
            SignatureException.class, null, 1L);
    }
}
