package com.ta.android.diagtool.exception;

/** Error of the diagnostic tool. */
public class DiagtoolException extends Exception {
    public DiagtoolException(String message) {
        super(message);
    }
}
