package com.alremex.bfi.wta.protocol.request.OOB.Objects;

import com.alremex.bfi.sea.protocol.common.SEATerminalInformation;

import f.g.c.x.c_2;

/**
 * Every field is a plain reference defaulting to null; detail and type are stored with no check on
 * length or content.
 */
public class NotifyActionRequestObject {
    @c_2("seaTerminalInformation") private SEATerminalInformation seaTerminalInformation;

    @c_2("seaId") private String seaId;

    @c_2("type") private String type;

    @c_2("detail") private String detail;

    public String getDetail() {
        return detail;
    }

    public String getSeaId() {
        return seaId;
    }

    public SEATerminalInformation getSeaTerminalInformation() {
        return seaTerminalInformation;
    }

    public String getType() {
        return type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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
