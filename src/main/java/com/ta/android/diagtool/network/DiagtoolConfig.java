/*
 * Holds the label, path, token and mode of one network call; all four are set once by the
 * package-private constructor and only read back through getters, since no setters exist.
 */
package com.ta.android.diagtool.network;

import com.ta.android.diagtool.Diagtool;

class DiagtoolConfig {
    private String label;
    private String path;
    private Diagtool.Mode mode;
    private String token;

    DiagtoolConfig(String label, String path, String token, Diagtool.Mode mode) {
        this.label = label;
        this.path = path;
        this.token = token;
        this.mode = mode;
    }

    public Diagtool.Mode getMode() {
        return this.mode;
    }

    public String getPath() {
        return this.path;
    }

    public String getToken() {
        return this.token;
    }

    public String getLabel() {
        return this.label;
    }
}
