package com.ta.android.business.prefs.errors;

/** A value of the secure store could not be read or written. */
public class StoreException extends Exception {
    public StoreException(String message) {
        super(message);
    }
}
