package com.alremex.bfi.wta.protocol.common;

/**
 * A Wrapper call parameter whose value is the caller's FIDO or fingerprint callback.
 */
public class SdkFidoRequest extends SdkRequest<Object> {

    public SdkFidoRequest(String key, Object callback) {
        super(key, callback);
    }
}
