/*
 * A business exception that adds a caller-supplied label to the message and method kept by
 * BusinessException.
 */
package com.ta.android.business.exceptions;

import com.ta.android.monitoring.Monitor;

public class IntegrityException extends BusinessException {
    private String label;

    public IntegrityException(String message, Monitor.Method method, String label) {
        super(message, method);
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
