package com.ta.android.protocol;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

/** Progress and outcome of a fingerprint enrolment on the FIDO reader. */
public interface IFidoBiometryCallback extends IFidoCallback {
    void putEnrolledFinger(SdkCommonResponse response);

    void removeFinger(SdkCommonResponse response);

    void putNewFinger(SdkCommonResponse response);
}
