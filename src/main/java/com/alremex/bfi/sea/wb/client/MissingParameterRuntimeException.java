package com.alremex.bfi.sea.wb.client;

public class MissingParameterRuntimeException extends RuntimeException {

    /**
     * Creates a MissingParameterRuntimeException with the specified cause.
     * 
     * @param e
     *            the cause
     */
    public MissingParameterRuntimeException(Throwable e) {
        super(e);
    }
}
