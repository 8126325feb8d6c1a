package app.secure.session.events;

import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.IPanic;

/**
 * Panic handler that {@link app.secure.session.SafeApiManager} registers with the BlackWhite
 * panic registry: a panic reported by the library is recorded as an ON_PANIC monitoring event.
 */
public class SafeEventHandler implements IPanic {

    private final ResponseHelper responseHelper;

    public SafeEventHandler(final ResponseHelper responseHelper) {
        this.responseHelper = responseHelper;
    }

    @Override
    public void onPanic() {
        final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.ON_PANIC, false);
        monitorEvent.success();
    }
}
