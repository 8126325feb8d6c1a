package com.alremex.bfi.wta.high.client;

import static org.junit.Assert.assertEquals;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.monitoring.Monitor;

/** Tests-only: what the client tests share. */
final class SdkChecks {

    private SdkChecks() {
    }

    /** Ends a checkSDK call with the given outcome, as checkSdk itself records it (checkCall, then completeResponse). */
    static void checkSdkEndedWith(ResponseHelper business, CodeErrorHighLevel level, String label) throws Exception {
        business.checkCall(Monitor.Method.CHECK_SDK);
        SdkCommonResponse response = new SdkCommonResponse();
        response.setSdkReturnCode(level.getValue());
        response.setSdkReturnLabel(label);
        ResponseHelper.completeResponse(response);
    }

    static void assertCode(CodeErrorHighLevel expected, SdkCommonResponse response) {
        assertEquals(expected.getValue(), response.getSdkReturnCode());
        assertEquals(expected.getTag(), response.getSdkReturnLabel());
    }
}
