/*
 * Checked exception that carries a CodeErrorHighLevel code. No message is passed to the
 * superclass, so getMessage returns null.
 */
package com.alremex.bfi.wta.protocol.error;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;

public class CodeErrorException extends Exception {
    private CodeErrorHighLevel errorLevel;

    public CodeErrorException(CodeErrorHighLevel leve) {
        super();
        this.errorLevel = leve;
    }

    public final CodeErrorHighLevel getErrorLevel() {
        return this.errorLevel;
    }
}
