/*
 * Passes ConfidentialDataPoolException with fixed flag and number arguments to the static qbw
 * method inherited from NativeBridge.
 */
package com.talnora.fpl.ita.secu.bw.client;

import com.talnora.fpl.ita.secu.bw.client.exceptions.ConfidentialDataPoolException;

import app.nativebridge.NativeBridge;

public class ConfidentialDataPoolExceptionRegistrar extends NativeBridge {

    public static void register() {
        qbw(ConfidentialDataPoolException.class, true, 1L, 1L, true, true, null);
    }
}
