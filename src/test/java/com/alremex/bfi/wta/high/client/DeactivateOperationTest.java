package com.alremex.bfi.wta.high.client;

import static com.alremex.bfi.wta.high.client.SdkChecks.assertCode;
import static com.alremex.bfi.wta.high.client.SdkChecks.checkSdkEndedWith;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.common.SdkFidoRequest;
import com.alremex.bfi.wta.protocol.common.SdkRequest;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.network.ApiClientFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The profile client (check SDK, deactivation, profiles, names, notify) as the wta high Wrapper builds it. The SEA
 * facade that the Wrapper hands in cannot be built here (its session manager stops at the white-box cipher's
 * stripped tables), so it is left null: every path tested here ends before the facade.
 */
@RunWith(RobolectricTestRunner.class)
public class DeactivateOperationTest {

    private static final int TWO_MIB_IN_BLOCKS = 2 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;

    private ResponseHelper business;
    private DeactivateOperation profileClient;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        business = new ResponseHelper(context);
        profileClient = new DeactivateOperation(null, context, business, new ApiClientFactory());
    }

    private static void freeBlocks(int blocks) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks * 2, blocks, blocks);
    }

    @Test
    public void checkSdkNeedsMoreThanTwoMebibytesFree() {
        freeBlocks(TWO_MIB_IN_BLOCKS);
        assertCode(CodeErrorHighLevel.ERROR_NO_SPACE_ON_DEVICE, profileClient.checkSdk(null));

        freeBlocks(TWO_MIB_IN_BLOCKS + 1);
        assertCode(CodeErrorHighLevel.ERROR_MISSING_LIST, profileClient.checkSdk(null));
    }

    @Test
    public void checkSdkWithoutTheSdkParametersAsksForTheAppName() {
        freeBlocks(TWO_MIB_IN_BLOCKS * 4);
        List<SdkRequest> list = Arrays.asList(new SdkDataRequest("colour", "blue"), new SdkFidoRequest(null, "callback"));

        assertCode(CodeErrorHighLevel.MISSING_APP_NAME_PARAM_IN_LIST, profileClient.checkSdk(list));
    }

    @Test
    public void callsAfterAFailedCheckSdkAnswerCheckSdkRequired() {
        freeBlocks(TWO_MIB_IN_BLOCKS * 4);
        assertCode(CodeErrorHighLevel.ERROR_MISSING_LIST, profileClient.checkSdk(null));

        List<SdkRequest> none = new ArrayList<>();
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, profileClient.deactivate(false, true));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, profileClient.fetchProfiles(none));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, profileClient.getProfilesByAppName());
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, profileClient.notifyRequests(none));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, profileClient.retrieveSseInfo(none));
        assertCode(CodeErrorHighLevel.CHECK_SDK_REQUIRED, profileClient.updateNames(none));
    }

    @Test
    public void callsAfterCheckSdkFoundTheSdkBrokenReportItsIntegrityLabel() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.ERROR_SDK_INTEGRITY, "RC_81");

        for (SdkCommonResponse response : Arrays.asList(profileClient.notifyRequests(null),
                profileClient.deactivate(false, true))) {
            assertEquals(CodeErrorHighLevel.ERROR_SDK_INTEGRITY.getValue(), response.getSdkReturnCode());
            assertEquals("RC_81", response.getSdkReturnLabel());
        }
    }

    @Test
    public void aLockedOrRevokedCheckSdkStillLetsTheCallsRun() throws Exception {
        for (CodeErrorHighLevel status : Arrays.asList(CodeErrorHighLevel.ERROR_LOCKED_STATUS,
                CodeErrorHighLevel.ERROR_REVOKED_STATUS)) {
            checkSdkEndedWith(business, status, status.getTag());

            assertCode(CodeErrorHighLevel.INVALID_PARAM, profileClient.notifyRequests(null));
        }
    }

    @Test
    public void withoutAStoredProfileNoProfileIsListedByAppName() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.OK, CodeErrorHighLevel.OK.getTag());

        assertCode(CodeErrorHighLevel.NO_PROFILES, profileClient.getProfilesByAppName());
    }

    @Test
    public void notifyNamesAndSseInfoNeedTheirParameters() throws Exception {
        checkSdkEndedWith(business, CodeErrorHighLevel.OK, CodeErrorHighLevel.OK.getTag());
        List<SdkRequest> unknown = Collections.singletonList(new SdkDataRequest("colour", "blue"));

        assertCode(CodeErrorHighLevel.INVALID_PARAM, profileClient.notifyRequests(null));
        assertCode(CodeErrorHighLevel.INVALID_PARAM, profileClient.updateNames(unknown));
        assertCode(CodeErrorHighLevel.INVALID_PARAM, profileClient.retrieveSseInfo(unknown));
    }
}
