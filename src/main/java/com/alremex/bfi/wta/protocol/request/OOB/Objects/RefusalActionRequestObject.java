package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

/**
 * Carries contextId in place of type; each setter overwrites the previous value and none rejects
 * null.
 */
public class RefusalActionRequestObject {
    @c_2("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;
    @c_2("seaId") private String seaId;
    @c_2("contextId") private String contextId;

    public String getContextId() {
        return contextId;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }
}
