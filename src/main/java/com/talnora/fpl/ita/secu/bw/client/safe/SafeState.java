package com.talnora.fpl.ita.secu.bw.client.safe;

/**
 * Enum containing all the possible states of the safe.
 */
public enum SafeState {
	/** Safe is not ready */
    NOT_READY,
	/** Safe is initialized */
	INITIALIZED,
    /** Session is ready */
    READY,
    /** Session is blocked */
    BLOCKED,
    /** Session is expired */
    EXPIRED,
    /** A non-recoverable failure occurred */
    ERROR,

}
