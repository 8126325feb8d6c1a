package com.alremex.bfi.sea.wb.client;

public class InvalidInputLengthRuntimeException extends RuntimeException {

    /**
     * Creates an InvalidInputLengthRuntimeException with the specified detail message and cause.
     * 
     * @param s
     *            the detail message
     * @param cause
     *            the cause
     */
    public InvalidInputLengthRuntimeException(String s, Throwable cause) {
        super(s, cause);
    }
}
