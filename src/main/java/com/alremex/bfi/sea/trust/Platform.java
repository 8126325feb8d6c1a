package com.alremex.bfi.sea.trust;

/**
 * The platform the SEA runs on: Android keeps its files in the application's private storage,
 * Generic in the working folder.
 */
public enum Platform {
    Android,
    Generic
}
