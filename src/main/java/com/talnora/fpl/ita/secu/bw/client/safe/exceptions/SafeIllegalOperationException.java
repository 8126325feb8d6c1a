/*
 * Formats the operation name and state into its message, e.g. "Illegal operation encrypt : the
 * state of the safe is BLOCKED."
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

import com.talnora.fpl.ita.secu.bw.client.safe.SafeState;

public class SafeIllegalOperationException extends SafeBaseException {

    public SafeIllegalOperationException(String name, SafeState state) {
        super(String.format("Illegal operation %s : the state of the safe is %s.", name, state.toString()));
    }

}
