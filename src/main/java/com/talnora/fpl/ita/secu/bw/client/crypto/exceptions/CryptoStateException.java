/*
 * Has only the implicit no-argument constructor, so it has no message and logs nothing.
 */
package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

public class CryptoStateException extends CryptoException {
}
