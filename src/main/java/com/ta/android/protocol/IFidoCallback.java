package com.ta.android.protocol;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

/** Outcome of a FIDO register or authenticate request. */
public interface IFidoCallback {
    void onSuccess(SdkCommonResponse response);

    void onError(SdkCommonResponse response);
}
