/*
 * A business exception that also carries a ReturnCodeSDK and a label built from the failing
 * monitor method's upper-case name.
 */
package com.ta.android.business.exceptions;

import com.alremex.bfi.wta.protocol.codeError.ReturnCodeSDK;
import com.ta.android.monitoring.Monitor;

public class AlreadyInUseException extends BusinessException {
    private String label;
    private ReturnCodeSDK code;

    public AlreadyInUseException(String message, Monitor.Method method, ReturnCodeSDK code) {
        super(message, method);
        // The label is fixed at construction, so later setMethod calls on the base class leave it
        // unchanged.
        this.label = method.getUpperCaseName();
        this.code = code;
    }

    public ReturnCodeSDK getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }
}
