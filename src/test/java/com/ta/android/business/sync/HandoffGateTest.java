package com.ta.android.business.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandoffGateTest {

    @Test
    public void secondAcquireWaitsForRelease() throws Exception {
        HandoffGate gate = new HandoffGate();
        gate.acquire();
        CountDownLatch acquired = new CountDownLatch(1);
        Thread other = new Thread(() -> {
            try {
                gate.acquire();
                acquired.countDown();
            } catch (InterruptedException ignored) {
            }
        });
        other.start();
        assertFalse(acquired.await(200, TimeUnit.MILLISECONDS));
        gate.release();
        assertTrue(acquired.await(5, TimeUnit.SECONDS));
        assertFalse(gate.getInterrupted());
    }

    @Test
    public void interruptedWaitIsReported() throws Exception {
        HandoffGate gate = new HandoffGate();
        Thread.currentThread().interrupt();
        try {
            gate.release();
        } catch (InterruptedException expected) {
            assertTrue(gate.getInterrupted());
            return;
        }
        throw new AssertionError("release returned without a ready party");
    }
}
