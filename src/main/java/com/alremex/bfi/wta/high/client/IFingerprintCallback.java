package com.alremex.bfi.wta.high.client;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

/**
 * What the application hands in to follow a fingerprint authentication: the SEA fingerprint
 * listeners report each step of the prompt through it.
 */
public interface IFingerprintCallback {

    void onAuthenticationStart();

    void onAuthenticationSucceeded(SdkCommonResponse response);

    void onAuthenticationFailed(SdkCommonResponse response);

    void onAuthenticationError(SdkCommonResponse response);

    void onAuthenticationFinish(SdkCommonResponse response);
}
