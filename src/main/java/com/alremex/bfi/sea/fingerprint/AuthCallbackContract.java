package com.alremex.bfi.sea.fingerprint;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

/**
 * A fingerprint listener as FingerprintKeyManager drives it: the legacy FingerprintManager
 * callbacks (fingerprint2) and the BiometricPrompt callbacks (fingerprint3) build their responses
 * through it.
 */
public interface AuthCallbackContract {

    void cancel();

    SdkCommonResponse createErrorResponse(String error);

    SdkCommonResponse createSuccessResponse(String data);
}
