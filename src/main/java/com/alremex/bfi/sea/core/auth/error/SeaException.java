package com.alremex.bfi.sea.core.auth.error;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;

/**
 * A failure of the secure element (SEA); the message tells the low-level error code.
 */
public class SeaException extends Exception {

    public SeaException(String message, CodeErrorLowLevel code) {
        super(code.getValue() + ": " + message);
    }
}
