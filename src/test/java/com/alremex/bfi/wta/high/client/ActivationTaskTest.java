package com.alremex.bfi.wta.high.client;

import static com.alremex.bfi.wta.high.client.SdkChecks.assertCode;
import static com.alremex.bfi.wta.high.client.SdkChecks.checkSdkEndedWith;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.network.ApiClientFactory;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The activation client as the wta high Wrapper joins it (its checkSDK is the profile client's, which the Wrapper
 * sets as its callback). The SEA facade cannot be built under Robolectric (its white-box tables stop at hidden
 * strings), so it is left null: the paths tested end before it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTaskTest {

    private ResponseHelper business;
    private DeactivateOperation profileClient;
    private ActivationTask activation;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        business = new ResponseHelper(context);
        profileClient = new DeactivateOperation(null, context, business, new ApiClientFactory());
        activation = new ActivationTask(null, context, business);
        activation.setCallback(profileClient);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 2048, 2048);
    }

    @Test
    public void activationCallsAfterAFailedCheckSdkAnswerCheckSdkRequired() {
        assertCode(CodeErrorHighLevel.ERROR_MISSING_LIST, profileClient.checkSdk(null));

        List<SdkRequest> pin = Collections.singletonList(new SdkDataRequest("pin", "1234"));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, activation.activate(null));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, activation.registerPin(pin));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, activation.pushActivationData(pin));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, activation.getActivationStatus());
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, activation.cancelActivation());
    }

    @Test
    public void pushActivationDataNeedsItsTypeEntry() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.OK, CodeErrorHighLevel.OK.getTag());

        assertCode(CodeErrorHighLevel.INVALID_PARAM, activation.pushActivationData(null));
        assertCode(CodeErrorHighLevel.INVALID_PARAM,
                activation.pushActivationData(Collections.singletonList(new SdkDataRequest("colour", "blue"))));
    }

    @Test
    public void activationStatusWithoutAProfileAsksForActivation() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED, CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED.getTag());

        assertCode(CodeErrorHighLevel.ERROR_ACTIVATION_REQUIRED, activation.getActivationStatus());
    }

    @Test
    public void anIntegrityFailureFoundByCheckSdkStopsTheActivation() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.ERROR_SDK_INTEGRITY, "RC_81");

        SdkCommonResponse response = activation.activate(null);
        assertEquals(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue(), response.getSdkReturnCode());
        assertEquals("RC_81", response.getSdkReturnLabel());
        assertCode(CodeErrorHighLevel.IDS_PANIC, activation.cancelActivation());
    }
}
