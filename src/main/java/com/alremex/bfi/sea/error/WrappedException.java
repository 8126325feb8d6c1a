package com.alremex.bfi.sea.error;

/**
 * Wrapped exception.
 * 
 * This unchecked exception wraps another throwable.
 * 
 */
public final class WrappedException extends RuntimeException
{
    /**
     * @param cause the wrapped throwable
     */
    public WrappedException(Throwable cause)
    {
        super(cause);
    }
}
