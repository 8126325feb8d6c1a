package com.alremex.bfi.wta.protocol.common;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.wrapper.client.Wrapper;
import com.alremex.bfi.sea.wrapper.common.TerminalInfoGetter;

/**
 * The terminal information that the clients send to the server, read at the level each request
 * needs from the SEA facade (the wta clients) or from the SEA wrapper (the biometric listeners);
 * null when the facade fails to build it.
 */
public class TermInfosWrapper {

    private SEAAuthFacade terminal;
    private Wrapper wrapper;

    public TermInfosWrapper(SEAAuthFacade terminal) {
        this.terminal = terminal;
    }

    public TermInfosWrapper(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return terminal != null ? terminal.getTerminalInformation() : wrapper.getSeaTerminalInformation();
    }

    public SEATerminalInformation getSeaTerminalInformationWithTRC() {
        return wrapper.getSeaTerminalInformationWithTRC();
    }

    public SEATerminalInformation getSeaTerminalInformationWithLvl1() {
        return terminal.getTerminalInformationLevel1();
    }

    public SEATerminalInformation getSeaTerminalInformationWithLvl2Result() {
        return terminal.getTerminalInformationLevel2();
    }

    public SEATerminalInformation getSeaTerminalInformationWithLvl2Check() {
        return terminal.getTerminalInformationLevel2Run();
    }

    public String getExtendedSDKVersion() {
        return TerminalInfoGetter.getSDKVersion();
    }
}
