/*
 * Holds a script as a list of string lines plus a list of TRCInstruction results, which Gson maps
 * under "lines" and "res"; the lines are appended in order through addToEncryptedScript.
 */
package com.ta.android.business.trc.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TRCScript {
    @SerializedName("lines")
    private List<String> lines;
    @SerializedName("res")
    private List<TRCInstruction> res;

    public TRCScript()
    {
        lines = new ArrayList<String>();
        res = new ArrayList<TRCInstruction>();
    }

    public void addToEncryptedScript(String encblob)
    {
        this.lines.add(encblob);
    }
    /**
     * Returns the live list, so changes made through it affect this script.
     */
    public List<String> getLines() {
        return lines;
    }
    public List<TRCInstruction> getRes() {
        return res;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public void setRes(List<TRCInstruction> res) {
        this.res = res;
    }
}
