package com.ta.android.business.trc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.ta.android.business.trc.protocol.TRCResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrcManagerTest {

    private static final String DETECTOR = "com.ta.android.business.trc.detector.FingerprintDetector";

    private static String script(String clzName) {
        return "{\"lines\":[],\"res\":["
                + "{\"storeResult\":true,\"varName\":\"detector\",\"clzName\":\"" + clzName + "\",\"args\":[],\"args_type\":[]},"
                + "{\"storeResult\":true,\"varName\":\"fingerprint\",\"thisName\":\"detector\",\"methodName\":\"getValue\",\"args\":[],\"args_type\":[]}"
                + "]}";
    }

    @Test
    public void runsTheScriptOverTheDetectors() {
        TrcManager manager = new TrcManager(RuntimeEnvironment.getApplication());
        TRCResponse response = manager.run(script(DETECTOR), "seed");
        assertTrue(response.isSuccess());
        assertEquals(Build.FINGERPRINT, response.getResult());
    }

    @Test
    public void failsWhenAClassIsMissing() {
        TrcManager manager = new TrcManager(RuntimeEnvironment.getApplication());
        assertFalse(manager.run(script("com.ta.android.NoSuchDetector"), "seed").isSuccess());
    }
}
