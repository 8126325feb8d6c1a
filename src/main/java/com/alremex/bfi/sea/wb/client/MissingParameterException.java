/*
 * Checked exception holding just a detail message; callers must declare or catch it.
 */
package com.alremex.bfi.sea.wb.client;

public class MissingParameterException extends Exception {

    public MissingParameterException(String message) {
        super(message);
    }
}
