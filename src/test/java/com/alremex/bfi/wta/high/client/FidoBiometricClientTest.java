package com.alremex.bfi.wta.high.client;

import static com.alremex.bfi.wta.high.client.SdkChecks.assertCode;
import static com.alremex.bfi.wta.high.client.SdkChecks.checkSdkEndedWith;

import android.content.Context;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.ta.android.business.codec.ResponseHelper;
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

    @Test
    public void everyCallNeedsASuccessfulCheckSdk() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.ERROR_NETWORK, CodeErrorHighLevel.ERROR_NETWORK.getTag());

        for (Function<List<? extends SdkRequest>, SdkCommonResponse> call : calls) {
            assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, call.apply(null));
        }
    }

    @Test
    public void everyCallNeedsItsListAndTheFactorType() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED, CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED.getTag());
        List<SdkRequest> withoutType = Collections.singletonList(new SdkDataRequest("transactionId", "42"));

        for (Function<List<? extends SdkRequest>, SdkCommonResponse> call : calls) {
            assertCode(CodeErrorHighLevel.INVALID_PARAM_MISSING_LIST, call.apply(null));
            assertCode(CodeErrorHighLevel.INVALID_PARAM_MISSING_TYPE, call.apply(withoutType));
        }
    }
}
