package com.alremex.bfi.wta.protocol.type;

/**
 * The kinds of send-data action; the name is sent as the action type.
 */
public enum SendDataActionType {
    VERIFY_MULTI_PROFILES
}
