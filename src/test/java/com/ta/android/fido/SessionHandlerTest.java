package com.ta.android.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.common.SdkCommonResponse;
import com.alremex.bfi.wta.protocol.common.SdkDataRequest;
import com.alremex.bfi.wta.protocol.network.RequestEncodingInterceptor;
import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.network.ApiClientFactory;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The headers and key derivation client as the wta high Wrapper joins it, over the business helper and the network
 * factory; the SEA facade, which cannot be built under Robolectric, is left null (no tested path reaches it).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionHandlerTest {

    private ResponseHelper business;
    private ApiClientFactory factory;
    private SessionHandler handler;

    @Before
    public void setUp() throws Exception {
        business = new ResponseHelper(RuntimeEnvironment.getApplication());
        factory = new ApiClientFactory();
        handler = new SessionHandler(null, business, factory);
        // A checkSDK that did not pass (no list).
        business.checkCall(Monitor.Method.CHECK_SDK);
        SdkCommonResponse checked = new SdkCommonResponse();
        checked.setSdkReturnCode(CodeErrorHighLevel.ERROR_MISSING_LIST.getValue());
        checked.setSdkReturnLabel(CodeErrorHighLevel.ERROR_MISSING_LIST.getTag());
        ResponseHelper.completeResponse(checked);
    }

    @After
    public void tearDown() throws Exception {
        setSecurityLibraryState("NOT_LOADED");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setSecurityLibraryState(String state) throws Exception {
        Class states = Class.forName(BlackWhiteAPI.class.getName() + "$BWState");
        Field field = BlackWhiteAPI.class.getDeclaredField("internalState");
        field.setAccessible(true);
        field.set(null, Enum.valueOf(states, state));
    }

    private RequestEncodingInterceptor interceptor() {
        return (RequestEncodingInterceptor) factory.getInterceptor();
    }

    @Test
    public void headersAreSetAndResetWithoutCheckSdk() {
        SdkCommonResponse set = handler.setHeaders(Collections.singletonList(new SdkDataRequest("X-Channel", "mobile")));
        assertEquals(CodeErrorHighLevel.OK.getValue(), set.getSdkReturnCode());
        assertEquals("mobile", interceptor().headers.get("X-Channel"));

        assertEquals(CodeErrorHighLevel.OK.getValue(), handler.resetHeaders().getSdkReturnCode());
        assertNull(interceptor().headers);
    }

    @Test
    public void deriveKeyNeedsCheckSdk() {
        SdkCommonResponse response = handler.deriveKey(new byte[] {1, 2, 3});

        assertEquals(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getValue(), response.getSdkReturnCode());
        assertEquals(CodeErrorHighLevel.CHECK_SDK_REQUIRED.getTag(), response.getSdkReturnLabel());
    }

    @Test
    public void headersAreRefusedOnceTheSecurityLibraryPanicked() throws Exception {
        setSecurityLibraryState("PANICKED");

        SdkCommonResponse response = handler.setHeaders(Collections.singletonList(new SdkDataRequest("X-Channel", "mobile")));

        assertEquals(CodeErrorHighLevel.IDS_PANIC.getValue(), response.getSdkReturnCode());
        assertEquals(Monitor.Method.SET_HEADERS.getUpperCaseName(), response.getSdkReturnLabel());
        assertNull(interceptor().headers);
    }
}
