/*
 * Checked exception that keeps a code and a detail string in its own fields; neither is passed to
 * the superclass message.
 */
package com.alremex.bfi.wta.protocol.error;

public final class ProtocolException2 extends Exception {

    private String code;
    private String detail;

    public ProtocolException2(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public final String getCode() { return this.code; }

    public final String getDetail() { return this.detail; }

}
