package com.ta.android.business.trc.detector;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerprintDetectorTest {

    @Test
    public void readsTheBuildFingerprint() {
        IDetector detector = new FingerprintDetector();
        assertEquals(Build.FINGERPRINT, detector.getValue());
    }
}
