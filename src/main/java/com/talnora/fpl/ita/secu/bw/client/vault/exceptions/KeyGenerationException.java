package com.talnora.fpl.ita.secu.bw.client.vault.exceptions;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

/**
 * Exception thrown by native code when the Safe key pair cannot be generated; registered with SafeAPI.registerClasses.
 */
public class KeyGenerationException extends SafeBaseException {
}
