package com.alremex.bfi.wta.protocol.common;

/**
 * One parameter of a Wrapper call: a key naming it and its value.
 */
public class SdkRequest<T> {

    private String key;
    private T value;

    public SdkRequest() {
    }

    public SdkRequest(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
