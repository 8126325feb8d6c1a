package com.alremex.bfi.wta.protocol.codeError;

/**
 * Codes returned by the biometric listeners and the activation task: value is the code, tag its label.
 */
public enum ReturnCodeSDK {
    AF_04_FINGERPRINT_AUTHENTICATION_FAILED("108", "AF_04_FINGERPRINT_AUTHENTICATION_FAILED"),
    AF_05_FINGERPRINT_AUTHENTICATION_ERROR("109", "AF_05_FINGERPRINT_AUTHENTICATION_ERROR"),
    AF_07_AUTHENT_CANCELED("111", "AF_07_AUTHENT_CANCELED"),
    DECRYPT_FAILED("120", "DECRYPT_FAILED"),
    ERROR_CHECKVERSION_FORCE("10", "ERROR_CHECKVERSION_FORCE"),
    ERROR_NETWORK("91", "ERROR_NETWORK"),
    ERROR_SDK_INTEGRITY("136", "ERROR_SDK_INTEGRITY"),
    ERROR_SERVER_MAINTENANCE("11", "ERROR_SERVER_MAINTENANCE"),
    ERROR_TECHNICAL("99", "ERROR_TECHNICAL"),
    ERROR_TIMEOUT("92", "ERROR_TIMEOUT"),
    OK("00", "OK");

    private final String value;
    private String tag;

    ReturnCodeSDK(String value, String tag) {
        this.value = value;
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
