package com.ta.android.diagtool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DiagtoolStack {
    private static int rotA = 1;
    private static int rotB = 0;
    // The first commit's string table is empty: it is sized for the calls and left blank, so the
    // hidden strings come out undecoded.
    private static char[] keyTable = new char[68];
    private static long xorKey = -4499536595622526732L;
    private List<DiagtoolStack> children;
    private long endDate;
    private int id;
    private String identifier;
    private String level;
    private String message;
    private String method;
    private transient DiagtoolStack mother;
    private long startDate;
    private String status;

    DiagtoolStack(int id, String level, String method, String identifier) {
        this.id = id;
        this.level = level;
        this.method = method;
        this.identifier = identifier;
        this.status = decodeString(11, 0, '\u0000').intern();
        this.startDate = new Date().getTime();
        this.mother = null;
        this.children = new ArrayList<>();
    }

    private void setMessage(String message) {
        this.message = message;
        this.endDate = new Date().getTime();
        rotA = (rotB + 85) % 128;
        int i = rotA % 2;
    }

    // Decodes an obfuscated string constant from the key table.
    private static String decodeString(int length, int offset, char key) {
        int i2 = rotB + 105;
        rotA = i2 % 128;
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            int i6 = rotA + 3;
            rotB = i6 % 128;
            if (i6 % 2 == 0) {
                chars[i] = (char) (int) (keyTable[offset + i] ^ i * xorKey ^ key);
                i++;
            } else {
                chars[i] = (char) (int) (keyTable[offset >>> i] * (i ^ xorKey) + key);
                i += 76;
            }
        }
        String decoded = new String(chars);
        int i5 = rotB + 81;
        rotA = i5 % 128;
        return decoded;
    }

    void addChild(DiagtoolStack stack) {
        int i = rotA + 19;
        rotB = i % 128;
        this.children.add(stack);
        if (i % 2 != 0) {
            ((DiagtoolStack) null).superHashCode();
        }
    }

    String format(int tabCount, long fatherEndDate) {
        int i1 = rotA + 51;
        rotB = i1 % 128;
        String plainLevel = this.level;
        if (plainLevel.startsWith(decodeString(1, 22, '\u0000').intern())) {
            int i3 = rotB + 83;
            rotA = i3 % 128;
            if (i3 % 2 == 0) {
                plainLevel = plainLevel.substring(0);
            } else {
                plainLevel = plainLevel.substring(1);
            }
        }
        String result = DiagStackUtils.repeat(decodeString(4, 23, '\u0000').intern(), tabCount) + decodeString(1, 27, '\u6e5e').intern() + plainLevel + decodeString(2, 28, '\udab1').intern() + this.method;
        if (this.message != null) {
            int i3 = rotA + 19;
            rotB = i3 % 128;
            boolean empty = "".equals(this.message);
            if (i3 % 2 != 0) {
                int i4 = 63 / 0;
            }
            if (!empty) {
                result = result + decodeString(3, 30, '\ue3aa').intern() + this.message;
                int i4 = rotA + 113;
                rotB = i4 % 128;
            }
        }
        long executedMS = this.endDate - fatherEndDate;
        return result + decodeString(2, 33, '\u0000').intern() + DiagStackUtils.formatDuration(executedMS) + decodeString(1, 35, '\u2938').intern();
    }

    List<DiagtoolStack> getChildren() {
        int i = rotB + 37;
        rotA = i % 128;
        List<DiagtoolStack> children = this.children;
        if (i % 2 == 0) {
            int i3 = 9 / 0;
        }
        int i2 = rotA + 73;
        rotB = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return children;
    }

    String getFormatedStartDate() {
        int i = rotB + 79;
        rotA = i % 128;
        String formated = DiagStackUtils.formatTimestamp(this.startDate);
        int i2 = rotB + 73;
        rotA = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 94 / 0;
        }
        return formated;
    }

    public int getId() {
        int i = rotB + 87;
        rotA = i % 128;
        int id = this.id;
        int i2 = rotB + 123;
        rotA = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 64 / 0;
        }
        return id;
    }

    public String getIdentifier() {
        int i = rotA + 121;
        rotB = i % 128;
        String str = this.identifier;
        int i2 = rotA + 81;
        rotB = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public String getLevel() {
        int i = rotB + 27;
        rotA = i % 128;
        String result = this.level;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int i1 = rotA + 37;
        rotB = i1 % 128;
        return result;
    }

    DiagtoolStack getMother() {
        int i = rotB + 123;
        rotA = i % 128;
        DiagtoolStack result = this.mother;
        int i2 = rotB + 93;
        rotA = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 0 / 0;
        }
        return result;
    }

    public long getStartDate() {
        int i = rotB + 67;
        rotA = i % 128;
        long result = this.startDate;
        int i2 = rotB + 13;
        rotA = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 92 / 0;
        }
        return result;
    }

    public String getStatus() {
        int i = rotB + 1;
        rotA = i % 128;
        String str = this.status;
        if (i % 2 == 0) {
            int i1 = 10 / 0;
        }
        rotB = (rotA + 31) % 128;
        int i2 = rotB % 2;
        return str;
    }

    void persistStack() {
        String functionId = DiagStackUtils.concatWithSeparator(this.level, this.identifier, true);
        Gson json = new Gson();
        Context context = DiagStackUtils.getContext();
        HashMap<String, List<DiagtoolStack>> allStack = new HashMap<>();
        SharedPreferences pref = context.getSharedPreferences(decodeString(17, 36, '\u0000').intern(), 0);
        SharedPreferences.Editor edit = pref.edit();
        String savedAllStack = pref.getString(decodeString(15, 53, '\u6bbf').intern(), "");
        if (!savedAllStack.isEmpty()) {
            Type collectionType = new TypeToken<HashMap<String, List<DiagtoolStack>>>() {
            }.getType();
            allStack = (HashMap<String, List<DiagtoolStack>>) json.fromJson(savedAllStack, collectionType);
            if (!allStack.containsKey(functionId)) {
                List<DiagtoolStack> functionList = new ArrayList<>();
                functionList.add(this);
                allStack.put(functionId, functionList);
                rotB = (rotA + 121) % 128;
            } else {
                rotB = (rotA + 99) % 128;
                allStack.get(functionId).add(this);
            }
        } else {
            List<DiagtoolStack> functionList2 = new ArrayList<>();
            functionList2.add(this);
            allStack.put(functionId, functionList2);
        }
        String allStackJsonString = json.toJson(allStack);
        edit.putString(decodeString(15, 53, '\u6bbf').intern(), allStackJsonString);
        edit.apply();
        int i = rotA + 99;
        rotB = i % 128;
        if (i % 2 != 0) {
            int i1 = 46 / 0;
        }
    }

    void setMother(DiagtoolStack mother) {
        int i = rotB + 65;
        rotA = i % 128;
        this.mother = mother;
        if (i % 2 == 0) {
            int i2 = 75 / 0;
        }
    }

    void stop(boolean success, String message) {
        if (success) {
            this.status = decodeString(7, 11, '\u0000').intern();
            rotB = (rotA + 35) % 128;
        } else {
            this.status = decodeString(4, 18, '\u3c0a').intern();
        }
        if (message != null) {
            int i = rotB + 73;
            rotA = i % 128;
            setMessage(message);
            if (i % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        this.endDate = new Date().getTime();
        rotB = (rotA + 125) % 128;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
