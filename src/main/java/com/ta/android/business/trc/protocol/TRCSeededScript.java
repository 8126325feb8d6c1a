/*
 * Pairs a TRCScript with a seed string under the JSON keys "script" and "seed"; both stay null
 * until a setter or Gson fills them.
 */
package com.ta.android.business.trc.protocol;

import com.google.gson.annotations.SerializedName;

public class TRCSeededScript {

    @SerializedName("script")
    private TRCScript script;
    @SerializedName("seed")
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
