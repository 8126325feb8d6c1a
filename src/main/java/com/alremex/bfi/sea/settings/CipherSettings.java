/*
 * Mutable holder for a finger count and a result code. setResultCode converts the integer through
 * SdkResultCode.fromCode, so getResultCode returns that mapped value, or null if the setter was
 * never called.
 */
package com.alremex.bfi.sea.settings;

import com.ta.android.business.sync.status.SdkResultCode;

public final class CipherSettings {
    private int fingerCount;
    private SdkResultCode resultCode;

    public final void setResultCode(int code) {
        this.resultCode = SdkResultCode.fromCode(code);
    }

    public final SdkResultCode getResultCode() {
        return this.resultCode;
    }

    public final void setFingerCount(int value) {
        this.fingerCount = value;
    }

    public final int getFingerCount() {
        return this.fingerCount;
    }
}
