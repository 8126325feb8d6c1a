/*
 * A request type whose payload is a BiometricPromptConfiguration; both constructors only pass
 * their arguments on to SdkRequest.
 */
package com.alremex.bfi.wta.protocol.common;

public class SdkBiometricPromptConfigurationRequest
        extends SdkRequest<BiometricPromptConfiguration> {

    // region Constructors
    public SdkBiometricPromptConfigurationRequest() {
        super();
    }

    public SdkBiometricPromptConfigurationRequest(String requestId,
                                                  BiometricPromptConfiguration biometricPromptConfiguration) {
        super(requestId, biometricPromptConfiguration);
    }
    // endregion
}
