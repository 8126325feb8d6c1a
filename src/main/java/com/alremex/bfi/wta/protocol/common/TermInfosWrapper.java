package com.alremex.bfi.wta.protocol.common;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;
import com.alremex.bfi.sea.wrapper.common.TerminalInfoGetter;

/**
 * The terminal information that the clients send to the server, read from the SEA facade at the
 * level each request needs (null when the facade fails to build it).
 */
public class TermInfosWrapper {

    private final SEAAuthFacade terminal;

    public TermInfosWrapper(SEAAuthFacade terminal) {
        this.terminal = terminal;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return terminal.getTerminalInformation();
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
