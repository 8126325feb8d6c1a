/*
 * Passes a fixed set of twelve exception classes, eleven channel error types followed by
 * ConfidentialDataPoolException, to the static fpc method inherited from NativeCodec in a single
 * call. The class keeps no state of its own, and register returns nothing that reports how that
 * call went.
 */
package com.talnora.fpl.ita.secu.bw.client;

import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelTimeoutException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelNotFoundException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelOperationException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelBusyException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelAuthenticationException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelIOException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelPoolException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelAbortException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelResetException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelSecurityException;
import com.talnora.fpl.ita.secu.bw.client.channel.errors.ChannelProtocolException;
import com.talnora.fpl.ita.secu.bw.client.exceptions.ConfidentialDataPoolException;

import app.nativecodec.NativeCodec;

public class AlgorithmExceptionRegistrar
  extends NativeCodec {

    public static void register() {
        // The arguments are positional, so inserting or reordering a class literal changes which
        // parameter of fpc receives it; the trailing null, 1L and 1 are fixed literals.
        fpc(ChannelNotFoundException.class,
            ChannelOperationException.class,
            ChannelAbortException.class,
            ChannelResetException.class,
            ChannelSecurityException.class, ChannelIOException.class, ChannelAuthenticationException.class, ChannelProtocolException.class, ChannelTimeoutException.class, ChannelBusyException.class, ChannelPoolException.class,
            ConfidentialDataPoolException.class, null, 1L, 1);
    }

}
