package com.alremex.bfi.sea.error;

/**
 * Data read exception.
 * 
 */
public final class ReadException extends Exception
{
    /**
     * @param message the detail message
     */
    public ReadException(String message)
    {
        super(message);
    }
}
