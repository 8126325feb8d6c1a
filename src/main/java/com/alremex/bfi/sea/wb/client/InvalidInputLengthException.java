/*
 * Checked exception that carries only a detail message for its caller to handle.
 */
package com.alremex.bfi.sea.wb.client;

public class InvalidInputLengthException extends Exception {

    public InvalidInputLengthException(String message) {
        super(message);
    }
}
