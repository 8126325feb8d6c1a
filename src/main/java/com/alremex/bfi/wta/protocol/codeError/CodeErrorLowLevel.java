package com.alremex.bfi.wta.protocol.codeError;

/**
 * Return codes of the SEA low level (SEAResponse.returnCode, after CodeErrorGetter.uniformCode).
 */
public enum CodeErrorLowLevel {
    OK("00"),
    ERROR_INIT_CIPHER("80");

    private final String value;

    CodeErrorLowLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** @return the code's name, the label reported with it (as CodeErrorHighLevel's tags). */
    public String getTag() {
        return name();
    }
}
