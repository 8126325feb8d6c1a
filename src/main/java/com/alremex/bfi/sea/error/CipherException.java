package com.alremex.bfi.sea.error;

/**
 * Cipher exception.
 * 
 */
public final class CipherException extends Exception
{
    /**
     * @param message the detail message
     */
    public CipherException(String message)
    {
        super(message);
    }
}
