package com.alremex.bfi.wta.high.client;

import static com.alremex.bfi.wta.high.client.SdkChecks.assertCode;
import static com.alremex.bfi.wta.high.client.SdkChecks.checkSdkEndedWith;

import android.content.Context;
import android.os.Environment;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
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

/** The PIN change client as the wta high Wrapper joins it; the SEA facade, which cannot be built here, is left null. */
@RunWith(RobolectricTestRunner.class)
public class ChangePinControllerTest {

    private ResponseHelper business;
    private DeactivateOperation profileClient;
    private ChangePinController pinClient;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        business = new ResponseHelper(context);
        profileClient = new DeactivateOperation(null, context, business, new ApiClientFactory());
        pinClient = new ChangePinController(null, context, business);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 2048, 2048);
    }

    @Test
    public void pinCallsAfterAFailedCheckSdkAnswerCheckSdkRequired() {
        assertCode(CodeErrorHighLevel.ERROR_MISSING_LIST, profileClient.checkSdk(null));

        List<SdkRequest> pin = Collections.singletonList(new SdkDataRequest("pin", "1234"));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, pinClient.initChangePin());
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, pinClient.checkPin(pin));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, pinClient.changePin(pin));
    }

    @Test
    public void checkAndChangePinNeedAPin() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED, CodeErrorHighLevel.WARN_CHECKVERSION_RECOMMENDED.getTag());

        List<SdkRequest> noPin = Collections.singletonList(new SdkDataRequest("colour", "blue"));
        assertCode(CodeErrorHighLevel.INVALID_PARAM, pinClient.checkPin(noPin));
        assertCode(CodeErrorHighLevel.INVALID_PARAM, pinClient.changePin(null));
    }
}
