package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

/**
 * Same three fields as GetTransactionListActionRequestObject; all start null and setters accept
 * any value, including null.
 */
public class InitRegisterAFActionRequestObject {
    @c_2("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @c_2("seaId") private String seaId;

    @c_2("type") private String type;

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }


    public String getType() {
        return type;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setType(String type) {
        this.type = type;
    }
}
