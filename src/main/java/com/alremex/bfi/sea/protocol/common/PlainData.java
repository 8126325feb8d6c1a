package com.alremex.bfi.sea.protocol.common;

/**
 * Marker of the plain data objects that the SEA serialises as trusted data.
 */
public interface PlainData {
}
