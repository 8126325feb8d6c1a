package com.talnora.fpl.ita.secu.bw.client.safe.panic;

/**
 * Panic callback of a Safe session, handed to native code with the session; its only method is
 * the one native code calls.
 */
public interface IPanicManager {
    void internalPanic();
}
