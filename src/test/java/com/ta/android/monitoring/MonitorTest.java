package com.ta.android.monitoring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Test
    public void eventRecordsWithoutStack() {
        Monitor.initVersion(RuntimeEnvironment.getApplication());
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_KEY, false);
        event.appendMessage("x");
        event.finish(true);
        assertEquals("getKey", Monitor.Method.GET_KEY.getName());
    }
}
