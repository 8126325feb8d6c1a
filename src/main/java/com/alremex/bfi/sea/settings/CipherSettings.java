package com.alremex.bfi.sea.settings;

import com.ta.android.business.sync.status.SdkResultCode;

public final class CipherSettings {
    private int helper;
    private SdkResultCode index;

    public final void setHelper(int code) {
        this.index = SdkResultCode.fromCode(code);
    }

    public final SdkResultCode getHelper() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.helper = value;
    }

    public final int getIndex() {
        return this.helper;
    }
}
