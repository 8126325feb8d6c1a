/*
 * Builds a request body from two lists: info, a list of small maps, and stack, a list of strings.
 * Each label/value addToInfo call creates a new map with the value and the label under two keys
 * from decodeString, then appends it. The map overload does this once per entry of the map it is
 * given. Getters return the field lists themselves, so edits by callers change this object, and
 * setters replace the lists outright. The static rotA and rotB are shared by every instance and
 * stepped modulo 128 by most methods.
 */
package com.ta.android.diagtool.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestBodyObject {
    private static int rotA = 1;
    private static int rotB = 0;
    private static long xorKey = -8767775391362147921L;
    private List<Map<String, String>> info = new ArrayList<>();
    private List<String> stack = new ArrayList<>();

    // Decodes an obfuscated string constant.
    private static String decodeString(String input) {
        char[] encoded = null;
        if (input != null) {
            int i1 = rotA + 121;
            rotB = i1 % 128;
            encoded = input.toCharArray();
            if (i1 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        }
        // The first input char acts as a per-string key: each later char at index i is XORed with
        // i times that key and with xorKey, then narrowed to char, so the result is one char
        // shorter than the input.
        char startingKey = encoded[0];
        char[] decoded = new char[encoded.length - 1];
        for (int i = 1; i < encoded.length; i++) {
            int i1 = rotA + 5;
            rotB = i1 % 128;
            decoded[i - 1] = (char) (int) (encoded[i] ^ i * startingKey ^ xorKey);
            int i3 = rotB + 103;
            rotA = i3 % 128;
        }
        return new String(decoded);
    }

    public void addToInfo(String label, String value) {
        HashMap<String, String> infoObj = new HashMap<>();
        infoObj.put(decodeString("").intern(), value);
        infoObj.put(decodeString("").intern(), label);
        // A new map is appended on every call, so adding the same label twice yields two entries
        // rather than overwriting the first.
        this.info.add(infoObj);
        int i = rotB + 47;
        rotA = i % 128;
        if (i % 2 == 0) {
            ((RequestBodyObject) null).superHashCode();
        }
    }

    public List<Map<String, String>> getInfo() {
        int i = rotA + 9;
        rotB = i % 128;
        List<Map<String, String>> info = this.info;
        int i2 = rotA + 39;
        rotB = i2 % 128;
        return info;
    }

    public List<String> getStack() {
        rotB = (rotA + 71) % 128;
        rotA = (rotB + 13) % 128;
        return this.stack;
    }

    public void setInfo(List<Map<String, String>> info) {
        int i = rotB + 17;
        rotA = i % 128;
        this.info = info;
        if (i % 2 == 0) {
            ((RequestBodyObject) null).superHashCode();
        }
    }

    public void setStack(List<String> stack) {
        int i = rotB + 5;
        rotA = i % 128;
        this.stack = stack;
        if (i % 2 == 0) {
            ((RequestBodyObject) null).superHashCode();
        }
        rotA = (rotB + 5) % 128;
        int i2 = rotA % 2;
    }

    public void addToInfo(Map<String, String> obj) {
        int i = rotA + 107;
        rotB = i % 128;
        Iterator<Map.Entry<String, String>> iterator = obj.entrySet().iterator();
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // Entries are added in the iteration order of the given map, so a HashMap argument gives
        // no fixed order; an empty map adds nothing to info.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            addToInfo(entry.getKey(), entry.getValue());
        }
        int i2 = rotB + 119;
        rotA = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
