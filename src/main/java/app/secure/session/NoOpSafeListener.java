/*
 * Implements every Safe listener callback with an empty body; SafeApiManager passes one instance
 * when creating, resetting and reinitializing a session, so state is read by polling rather than
 * through these events.
 */
package app.secure.session;

import com.talnora.fpl.ita.secu.bw.client.safe.SafeListener;
import com.talnora.fpl.ita.secu.bw.client.safe.SafeSession;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

/**
 * Safe event listener that ignores every callback.
 */
final class NoOpSafeListener implements SafeListener {

    @Override
    public final void onReady(final SafeSession session) {
    }

    /**
     * Errors sent here are dropped; SafeApiManager instead checks for the READY state after each
     * call.
     */
    @Override
    public final void onError(final SafeSession session, final SafeBaseException exception) {
    }

    @Override
    public final void onBlocked(final SafeSession session) {
    }

    @Override
    public final void onNotReady(final SafeSession session) {
    }

    /**
     * Expiry is found by polling the state in isSafeApiValid, not here.
     */
    @Override
    public final void onExpired(final SafeSession session) {
    }

    @Override
    public final void onClosed(final SafeSession session) {
    }
}
