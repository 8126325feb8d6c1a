package com.alremex.bfi.wta.protocol.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ta.android.ResponseCodes.Code;
import com.ta.android.business.sync.status.SdkResultCode;
import com.ta.android.network.LoadException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCommonResponseTest {

    @Test
    public void deviceStatusBecomesReturnCode() {
        SdkCommonResponse response = new SdkCommonResponse(SdkResultCode.ST_DEVICE_BUSY);
        assertEquals(Code.RC_AF_05_BUSY.getCode(), response.getSdkReturnCode());
        assertEquals(Code.RC_AF_05_BUSY.getLabel(), response.getSdkReturnLabel());

        response.set(SdkResultCode.fromCode(0));
        assertEquals(Code.RC_00_OK.getCode(), response.getSdkReturnCode());
        assertEquals(Code.RC_00_OK.getLabel(), response.getSdkReturnLabel());
    }

    @Test
    public void unknownOrMissingStatusIsKo() {
        SdkCommonResponse response = new SdkCommonResponse(SdkResultCode.fromCode(1234));
        assertEquals(Code.RC_AF_05_UNKNOWN.getLabel(), response.getSdkReturnLabel());

        response.set((SdkResultCode) null);
        assertEquals(Code.RC_99_KO.getCode(), response.getSdkReturnCode());
        assertEquals(Code.RC_99_KO.getLabel(), response.getSdkReturnLabel());
    }

    @Test
    public void aProfileReadsItsPendingTransactionCount() {
        SdkProfile profile = new Gson().fromJson("{\"seaId\":\"id1\",\"nbPendingTrs\":\"3\"}", SdkProfile.class);
        assertEquals("3", profile.getNbPendingTrs());
    }

    @Test
    public void loadFailureIsNetworkError() {
        SdkCommonResponse response = new SdkCommonResponse();
        response.set(new LoadException());
        assertEquals(Code.RC_91_NETWORK.getCode(), response.getSdkReturnCode());
        assertNull(response.getSdkReturnLabel());
    }
}
