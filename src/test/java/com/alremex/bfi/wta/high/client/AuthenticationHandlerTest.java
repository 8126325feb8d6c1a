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

/**
 * The transaction client (contexts, accept, transactions, refuse) as the wta high Wrapper joins it; the SEA facade,
 * which cannot be built here, is left null.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationHandlerTest {

    private ResponseHelper business;
    private DeactivateOperation profileClient;
    private AuthenticationHandler transactionClient;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        business = new ResponseHelper(context);
        profileClient = new DeactivateOperation(null, context, business, new ApiClientFactory());
        transactionClient = new AuthenticationHandler(null, context, business);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4096, 2048, 2048);
    }

    @Test
    public void transactionCallsAfterAFailedCheckSdkAnswerCheckSdkRequired() {
        assertCode(CodeErrorHighLevel.ERROR_MISSING_LIST, profileClient.checkSdk(null));

        List<SdkRequest> transaction = Collections.singletonList(new SdkDataRequest("transactionId", "T-1"));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, transactionClient.getContextList(transaction));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, transactionClient.processAuthentication(transaction));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, transactionClient.getTransactionList(transaction));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, transactionClient.trustUserData(transaction));
    }

    @Test
    public void acceptWithoutItsParametersIsInvalid() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.OK, CodeErrorHighLevel.OK.getTag());

        assertCode(CodeErrorHighLevel.INVALID_PARAM, transactionClient.processAuthentication(null));
    }
}
