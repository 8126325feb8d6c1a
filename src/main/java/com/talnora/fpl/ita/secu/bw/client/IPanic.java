package com.talnora.fpl.ita.secu.bw.client;

/**
 * A panic handler given to {@link PanicRegistry#registerPanic(IPanic)}; the native side calls it
 * when it detects a compromise.
 */
public interface IPanic {
    void onPanic();
}
