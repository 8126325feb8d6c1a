package com.ta.android.diagtool.network;

/** Answer of the diag server: an optional action holding its instructions. */
class ResponseBodyObject {
    private String action;

    String getAction() {
        return action;
    }
}
