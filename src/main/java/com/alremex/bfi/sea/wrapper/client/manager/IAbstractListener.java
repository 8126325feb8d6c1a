/*
 * Contract a biometric listener offers: turning an error message or success payload into an SDK
 * response, plus cancel and stop hooks.
 */
package com.alremex.bfi.sea.wrapper.client.manager;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;

public interface IAbstractListener {
    SdkCommonResponse onError(String message);

    void stopListening();

    void onCanceled();

    SdkCommonResponse onSucceeded(String data);
}
