package com.zentatix.lib.privacy;

/**
 * Offsets of the IAB consent keys, so that they don't meet the bare ids of the custom categories
 * and vendors in the same preferences.
 */
final class TCPrivacyConstants {
    static final int TC_PURPOSE_OFFSET = 9000;
    static final int TC_SPE_FEATURE_OFFSET = 9800;
    static final int TC_VENDOR_OFFSET = 10000;

    private TCPrivacyConstants() {
    }
}
