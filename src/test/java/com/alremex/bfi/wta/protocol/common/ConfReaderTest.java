package com.alremex.bfi.wta.protocol.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK configuration file reader that the wta high Wrapper's checkSDK(String) uses. */
@RunWith(RobolectricTestRunner.class)
public class ConfReaderTest {

    @Test
    public void aConfigurationFileTheAppDoesNotShipIsReportedMissing() {
        try {
            new ConfReader(RuntimeEnvironment.getApplication(), null).getProperties("absent.properties");
            fail("no configuration file");
        } catch (CodeErrorException e) {
            assertEquals(CodeErrorHighLevel.ERROR_MISSING_CONFIG_FILE, e.getErrorLevel());
        }
    }
}
