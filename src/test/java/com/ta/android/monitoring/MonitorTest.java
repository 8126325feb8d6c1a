package com.ta.android.monitoring;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Test
    public void eventRecordsMessagesAndEnds() {
        Monitor.initVersion(RuntimeEnvironment.getApplication());
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_KEY, false);
        assertTrue(event.appendMessage("first"));
        assertTrue(event.appendMessage(2));
        event.finish(false, "done");
    }
}
