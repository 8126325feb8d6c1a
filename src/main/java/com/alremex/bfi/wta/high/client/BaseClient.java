/*
 * Base for clients that keep the Android context, an SEAAuthFacade terminal, a ResponseHelper and
 * helpers built from them. The constructor fills every field except configuration and network,
 * which stay null until setConfiguration and setNetwork are called. initAuthentication and
 * initEnrolment only return those two fields, so the setters must run first.
 */
package com.alremex.bfi.wta.high.client;

import android.content.Context;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorGetter;
import com.alremex.bfi.wta.protocol.common.ConfReader;
import com.alremex.bfi.wta.protocol.common.ConfigurationData;
import com.alremex.bfi.wta.protocol.common.TermInfosWrapper;
import com.alremex.bfi.wta.protocol.network.NetworkClient;
import com.ta.android.business.codec.ResponseHelper;

public class BaseClient {

    protected Context context;
    public SEAAuthFacade terminal;
    protected CodeErrorGetter errorGetter;
    protected ConfigurationData configuration;

    protected NetworkClient network;
    protected TermInfosWrapper termInfos;
    protected ResponseHelper business;

    public BaseClient(SEAAuthFacade terminal, Context context, ResponseHelper business) {
        this.context = context;
        this.terminal = terminal;
        this.business = business;

        this.errorGetter = new CodeErrorGetter();
        new ConfReader(context, terminal);

        this.termInfos = new TermInfosWrapper(terminal);
    }

    /**
     * Returns null if setConfiguration has not been called yet.
     */
    public final ConfigurationData initAuthentication() {
        return this.configuration;
    }

    /**
     * Returns whatever setNetwork last stored, or null before its first call.
     */
    public final NetworkClient initEnrolment() {
        return this.network;
    }

    public final void setConfiguration(ConfigurationData configuration) {
        this.configuration = configuration;
    }

    public final void setNetwork(NetworkClient network) {
        this.network = network;
    }

}
