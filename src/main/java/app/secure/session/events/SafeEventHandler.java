package app.secure.session.events;

import com.ta.android.business.codec.ResponseHelper;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;
import com.talnora.fpl.ita.secu.bw.client.IPanic;

/**
 * Panic handler that {@link app.secure.session.SafeApiManager} registers with the BlackWhite
 * panic registry: on a panic reported by the library the safe is cleared, as
 * {@link com.alremex.ta.security.blackandwhite.handler.IDSPanicHandler} does.
 */
public class SafeEventHandler implements IPanic {

    private final ResponseHelper responseHelper;

    public SafeEventHandler(final ResponseHelper responseHelper) {
        this.responseHelper = responseHelper;
    }

    @Override
    public void onPanic() {
        final MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.ON_PANIC, false);
        responseHelper.clearSafe();
        monitorEvent.success();
    }
}
