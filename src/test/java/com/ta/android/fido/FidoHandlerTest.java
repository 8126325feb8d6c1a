package com.ta.android.fido;

import static org.junit.Assert.assertEquals;

import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.network.ApiClientFactory;
import com.ta.android.protocol.IFidoBiometryCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FidoHandler as FidoBiometricClient builds it, over the business helper and the network factory. */
@RunWith(RobolectricTestRunner.class)
public class FidoHandlerTest {

    private FidoHandler handler;

    private final IFidoBiometryCallback callback = new IFidoBiometryCallback() {
        @Override public void putEnrolledFinger(SdkCommonResponse response) { }
        @Override public void removeFinger(SdkCommonResponse response) { }
        @Override public void putNewFinger(SdkCommonResponse response) { }
        @Override public void onSuccess(SdkCommonResponse response) { }
        @Override public void onError(SdkCommonResponse response) { }
    };

    @Before
    public void setUp() {
        handler = new FidoHandler(new ResponseHelper(RuntimeEnvironment.getApplication()), new ApiClientFactory());
    }

    @Test
    public void addBiometryReadsTheReaderAndAcceptsTheCallbacks() {
        handler.isFidoAvailable();

        assertEquals(Code.RC_00_OK.getCode(), handler.addBiometry(callback).getSdkReturnCode());
    }
}
