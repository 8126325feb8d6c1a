package com.alremex.bfi.wta.high.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.ta.android.network.ApiClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older client over the SEA Wrapper, built as its callers build it, up to where it stops; the SEA Wrapper, which cannot be built here, is left null. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    @Test
    public void clientIsBuiltOverTheSeaWrapperButGetsNoTaService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new Wrapper(context);
            fail("the white-box cipher's tables are stripped");
        } catch (LinkageError e) {
            // ExceptionInInitializerError, or NoClassDefFoundError once the cipher class has failed
        }
        Client client = new Client(null, context);
        try {
            client.termInfosWrapper.getExtendedSDKVersion();
            fail("the SDK version string is emptied");
        } catch (ArrayIndexOutOfBoundsException e) {
            // Filtered's decoder reads the first character of its empty string
        }
        try {
            client.setTaService(new NetworkClient("https://server.test/", "pin", new ApiClientFactory()).getApi());
            fail("the network client's strings are emptied");
        } catch (ArrayIndexOutOfBoundsException e) {
            assertNull(client.getTaService());
        }
    }
}
