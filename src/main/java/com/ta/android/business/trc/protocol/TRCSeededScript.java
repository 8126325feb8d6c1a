package com.ta.android.business.trc.protocol;

import c.g.b.x.c_2;

public class TRCSeededScript {

    @c_2("script")
    private TRCScript script;
    @c_2("seed")
    private String seed;

    public TRCScript getScript() {
        return this.script;
    }

    public String getSeed() {
        return this.seed;
    }

    public void setScript(TRCScript script) {
        this.script = script;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
