package app.secure.session;

import com.talnora.fpl.ita.secu.bw.client.safe.a;
import com.talnora.fpl.ita.secu.bw.client.safe.b;
import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.i_2;

/**
 * Safe event listener that ignores every callback.
 */
final class NoOpSafeListener implements b {

    @Override
    public final void a(final a session) {
    }

    @Override
    public final void a(final a session, final i_2 exception) {
    }

    @Override
    public final void b(final a session) {
    }

    @Override
    public final void c(final a session) {
    }

    @Override
    public final void d(final a session) {
    }
}
