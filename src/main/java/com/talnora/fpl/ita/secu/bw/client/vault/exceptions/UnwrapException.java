package com.talnora.fpl.ita.secu.bw.client.vault.exceptions;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

/**
 * Exception thrown by native code when unwrapping data with the Safe key fails; registered with SafeAPI.registerClasses.
 */
public class UnwrapException extends SafeBaseException {
}
