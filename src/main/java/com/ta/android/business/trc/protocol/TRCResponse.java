package com.ta.android.business.trc.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Outcome of a TRC script: whether it ran to its end, and the values it stored, by variable name, in
 * the order they were stored; its result is the last value stored.
 */
public class TRCResponse {
    private final Map<String, String> values = new LinkedHashMap<>();
    private boolean success = true;
    private String result;

    public void putValue(String name, String value) {
        values.put(name, value);
        result = value;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
