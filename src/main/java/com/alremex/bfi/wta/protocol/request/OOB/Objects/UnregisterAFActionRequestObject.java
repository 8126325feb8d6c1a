package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

/**
 * signature and reason are opaque strings here; this class stores them as given and never checks
 * one against the other fields.
 */
public class UnregisterAFActionRequestObject {
    @c_2("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;
    @c_2("seaId") private String seaId;
    @c_2("signature") private String signature;

    @c_2("reason") private String reason;

    public String getReason() {
        return reason;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public String getSignature() {
        return signature;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSeaId(String seaId) {
        this.seaId = seaId;
    }

    public void setSeaTerminalInformation(SEATerminalInformation seaTerminalInformation) {
        this.seaTerminalInformation = seaTerminalInformation;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
