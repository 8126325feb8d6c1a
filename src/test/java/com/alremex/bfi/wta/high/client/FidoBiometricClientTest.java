package com.alremex.bfi.wta.high.client;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.network.ApiClientFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The authentication factor client (fingerprint and FIDO) as the wta high Wrapper builds it. The SEA facade that the
 * Wrapper hands in cannot be built here (its session manager stops at the white-box cipher's stripped tables), so it
 * is left null: the paths tested end before it.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoBiometricClientTest {

    private ResponseHelper business;
    private FidoBiometricClient authClient;
    private List<Function<List<? extends SdkRequest>, SdkCommonResponse>> calls;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        business = new ResponseHelper(context);
        authClient = new FidoBiometricClient(null, context, business, new ApiClientFactory());
        calls = Arrays.asList(authClient::addBiometry, authClient::initAuthentication,
                authClient::cancelInitAuthentication, authClient::isAfAvailable, authClient::registerAf,
                authClient::initRegisterAf, authClient::unregisterAf);
    }

    /** Ends a checkSDK call with the given outcome, as the profile client's checkSdk records it. */
    private void checkSdkEndedWith(CodeErrorHighLevel level) throws Exception {
        business.checkCall(Monitor.Method.CHECK_SDK);
        SdkCommonResponse response = new SdkCommonResponse();
        response.setSdkReturnCode(level.getValue());
        response.setSdkReturnLabel(level.getTag());
        ResponseHelper.completeResponse(response);
    }

    private static void assertCode(CodeErrorHighLevel expected, SdkCommonResponse response) {
        assertEquals(expected.getValue(), response.getSdkReturnCode());
        assertEquals(expected.getTag(), response.getSdkReturnLabel());
    }

    @Test
    public void everyCallNeedsASuccessfulCheckSdk() throws Exception {
        checkSdkEndedWith(CodeErrorHighLevel.ERROR_NETWORK);

        for (Function<List<? extends SdkRequest>, SdkCommonResponse> call : calls) {
            assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, call.apply(null));
        }
    }

    @Test
    public void everyCallNeedsItsListAndTheFactorType() throws Exception {
        checkSdkEndedWith(CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED);
        List<SdkRequest> withoutType = Collections.singletonList(new SdkDataRequest("transactionId", "42"));

        for (Function<List<? extends SdkRequest>, SdkCommonResponse> call : calls) {
            assertCode(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST, call.apply(null));
            assertCode(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE, call.apply(withoutType));
        }
    }
}
