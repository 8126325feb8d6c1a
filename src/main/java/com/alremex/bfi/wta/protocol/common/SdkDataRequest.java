package com.alremex.bfi.wta.protocol.common;

/**
 * A Wrapper call parameter whose value is text (a PIN, an application name, a setting...).
 */
public class SdkDataRequest extends SdkRequest<String> {

    public SdkDataRequest(String key, String value) {
        super(key, value);
    }
}
