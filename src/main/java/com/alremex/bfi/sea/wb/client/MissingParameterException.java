package com.alremex.bfi.sea.wb.client;

public class MissingParameterException extends Exception {

    public MissingParameterException(String message) {
        super(message);
    }

    /**
     * @param message the detail message
     * @param cause the missing parameter's failure
     */
    public MissingParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
