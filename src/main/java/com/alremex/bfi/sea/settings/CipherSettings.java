package com.alremex.bfi.sea.settings;

import com.ta.android.business.sync.status.SdkResultCode;

public final class CipherSettings {
    private int fingerCount;
    private SdkResultCode resultCode;

    public final void setHelper(int code) {
        this.resultCode = SdkResultCode.fromCode(code);
    }

    public final SdkResultCode getHelper() {
        return this.resultCode;
    }

    public final void setIndex(int value) {
        this.fingerCount = value;
    }

    public final int getIndex() {
        return this.fingerCount;
    }
}
