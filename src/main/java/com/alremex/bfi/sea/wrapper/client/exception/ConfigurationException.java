/*
 * Checked exception that may be created with or without a detail message.
 */
package com.alremex.bfi.sea.wrapper.client.exception;

public class ConfigurationException extends Exception {

    public ConfigurationException() {
        super();
    }
    public ConfigurationException(String message) {
        super(message);
    }
}
