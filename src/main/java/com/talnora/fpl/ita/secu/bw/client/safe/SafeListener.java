package com.talnora.fpl.ita.secu.bw.client.safe;

import com.talnora.fpl.ita.secu.bw.client.safe.exceptions.SafeBaseException;

/**
 * NOT_READY and INITIALIZED both end in onNotReady, and onClosed has no matching SafeState value.
 */
public interface SafeListener {
    void onReady(SafeSession safeSession);

    void onError(SafeSession safeSession, SafeBaseException exception);

    void onBlocked(SafeSession safeSession);

    void onNotReady(SafeSession safeSession);

    void onExpired(SafeSession safeSession);
    void onClosed(SafeSession safeSession);
}
