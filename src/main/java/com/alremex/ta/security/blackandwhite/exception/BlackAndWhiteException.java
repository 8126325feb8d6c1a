package com.alremex.ta.security.blackandwhite.exception;

/**
 * Thrown by {@link com.alremex.ta.security.blackandwhite.BlackAndWhiteAPIManager} when a Safe
 * cannot be initialised or re-initialised.
 */
public class BlackAndWhiteException extends Exception {

    public BlackAndWhiteException(final String message) {
        super(message);
    }
}
