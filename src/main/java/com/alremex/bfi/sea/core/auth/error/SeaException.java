package com.alremex.bfi.sea.core.auth.error;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorLowLevel;

/**
 * A failure of the secure element (SEA): its detail and its low-level error code.
 */
public class SeaException extends Exception {

    private final CodeErrorLowLevel errorLevel;

    public SeaException(String detail, CodeErrorLowLevel errorLevel) {
        super(detail);
        this.errorLevel = errorLevel;
    }

    public CodeErrorLowLevel getErrorLevel() {
        return this.errorLevel;
    }

    public String getDetail() {
        return getMessage();
    }
}
