/*
 * Holds the data of one script step: a class name, method name, field name, receiver name
 * (thisName) and target variable name, plus argument values and their type names in two
 * index-aligned lists. Gson maps the fields through their SerializedName keys, and the varargs
 * constructor builds an instruction directly in code. Every accessor, decodeString and toString
 * also step two static counters that all instances share.
 */
package com.ta.android.business.trc.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TRCInstruction {

    @SerializedName("storeResult")
    private boolean storeResult; // whether the result is stored under varName
    @SerializedName("args")
    private List<String> args; // parameters of the method
    @SerializedName("args_type")
    private List<String> args_type; // parameters type of the method
    @SerializedName("varName")
    private String varName; // variable name
    @SerializedName("thisName")
    private String thisName; // this object name
    @SerializedName("clzName")
    private String clzName; // class name
    @SerializedName("methodName")
    private String methodName; // method name
    @SerializedName("fieldName")
    private String fieldName;

    /**
     * Shared by every instance and accessor; each call sets one from the other plus a fixed step
     * modulo 128, so both stay in 0..127.
     */
    private static int stateIndex = 1;
    /**
     * XOR mask used by decodeString; because the result is cut to char, only the low 16 bits of
     * this long affect the output.
     */
    private static long key = -7087203235671025085L;
    private static int stateCounter;

    /**
     * Gson uses this no-arg constructor, so JSON that lacks these keys leaves storeResult false
     * and both lists empty rather than null.
     */
    public TRCInstruction() {
        storeResult = false;
        args = new ArrayList<>();
        args_type = new ArrayList<>();
    }

    /**
     * Treats the first char as a seed: each later char at position pos is XORed with pos * first
     * and with key, so the output is one char shorter than the input. For example, with seed 2 the
     * char at position 3 is XORed with 6 and then with key.
     */
    private static String decodeString(String encodedString) {
        Object source = encodedString;
        int counter = stateIndex + 47;
        int next = counter % 128;
        stateCounter = next;
        int branch = counter % 2 != 0 ? 76 : 50;
        int pos = 1;
        converted: {
            if (branch != 50) {
                int trap = 22 / 0;
                if (encodedString == null) {
                    break converted;
                }
            } else if ((encodedString != null ? 1 : 0) == 0) {
                break converted;
            }
            next += 81;
            stateIndex = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                encodedString.toCharArray();
                throw null;
            }
            source = encodedString.toCharArray();
        }
        char[] encodedChars = (char[]) source;
        char first = encodedChars[0];
        char[] result = new char[encodedChars.length - 1];
        for (; pos < encodedChars.length; pos++) {
            int step = stateIndex + 23;
            stateCounter = step % 128;
            int parity = step % 2;
            result[pos - 1] = (char) (int) (encodedChars[pos] ^ pos * first ^ key);
        }
        return new String(result);
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it edits this instruction.
     */
    public List<String> getArgs() {
        int index = stateIndex;
        int counter = index + 3;
        stateCounter = counter % 128;
        int branch = counter % 2 != 0 ? 76 : 3;
        int zero = 0;
        List<String> args;
        if (branch != 76) {
            args = this.args;
        } else {
            args = this.args;
            int trap = 54 / 0;
        }
        index += 49;
        stateCounter = index % 128;
        if ((index % 2 == 0 ? 1 : zero) == 1) {
            return args;
        }
        throw null;
    }

    /**
     * Live list parallel to getArgs: index i in each list describes the same argument.
     */
    public List<String> getArgs_type() {
        int counter = stateIndex + 99;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) == 1) {
            return this.args_type;
        }
        throw null;
    }

    public String getClzName() {
        int index = stateIndex;
        int counter = index + 35;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) == 1) {
            String clzName = this.clzName;
            index += 15;
            stateCounter = index % 128;
            if ((index % 2 != 0 ? 30 : 39) != 30) {
                return clzName;
            }
            int trap = 81 / 0;
            return clzName;
        }
        throw null;
    }

    public String getFieldName() {
        int counter = stateCounter + 65;
        stateIndex = counter % 128;
        if ((counter % 2 == 0 ? 0 : 1) != 0) {
            return this.fieldName;
        }
        throw null;
    }

    public String getMethodName() {
        int counter = stateCounter + 21;
        stateIndex = counter % 128;
        if ((counter % 2 == 0 ? 0 : 1) != 0) {
            return this.methodName;
        }
        throw null;
    }

    public String getThisName() {
        int current = stateCounter;
        int counter = current + 111;
        stateIndex = counter % 128;
        int parity = counter % 2;
        String thisName = this.thisName;
        int next = current + 91;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 90 : 30) != 90) {
            return thisName;
        }
        throw null;
    }

    public String getVarName() {
        int index = stateIndex;
        int counter = index + 27;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) != 0) {
            String varName = this.varName;
            index += 93;
            stateCounter = index % 128;
            int parity = index % 2;
            return varName;
        }
        throw null;
    }

    /**
     * True when the varargs constructor was given a non-null varName, or when setStoreResult or
     * the JSON set it.
     */
    public boolean isStoreResult() {
        int counter = stateCounter + 117;
        stateIndex = counter % 128;
        boolean storeResult;
        if ((counter % 2 == 0 ? 54 : 86) != 54) {
            storeResult = this.storeResult;
        } else {
            storeResult = this.storeResult;
            int trap = 46 / 0;
        }
        return storeResult;
    }

    /**
     * Keeps the caller's list reference without copying; keeping it index-aligned with args_type
     * is up to the caller.
     */
    public void setArgs(List<String> args) {
        int counter = stateCounter + 119;
        int next = counter % 128;
        stateIndex = next;
        int branch = counter % 2 == 0 ? 17 : 7;
        this.args = args;
        if (branch == 7) {
            next += 31;
            stateCounter = next % 128;
            if ((next % 2 != 0 ? 60 : 88) == 88) {
                return;
            }
            throw null;
        }
        throw null;
    }

    /**
     * Replaces the type list by reference; args is not touched, so both lists must be replaced
     * together to stay aligned.
     */
    public void setArgs_type(List<String> args_type) {
        int current = stateCounter;
        int counter = current + 45;
        stateIndex = counter % 128;
        int parity = counter % 2;
        this.args_type = args_type;
        int next = current + 37;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 85 : 37) != 85) {
            return;
        }
        throw null;
    }

    public void setClzName(String clzName) {
        int current = stateCounter;
        int counter = current + 43;
        stateIndex = counter % 128;
        int branch = counter % 2 == 0 ? 96 : 21;
        this.clzName = clzName;
        if (branch == 21) {
            current += 71;
            stateIndex = current % 128;
            if ((current % 2 == 0 ? 0 : 1) != 0) {
                return;
            }
            int trap = 93 / 0;
            return;
        }
        throw null;
    }

    public void setFieldName(String fieldName) {
        int counter = stateIndex + 41;
        stateCounter = counter % 128;
        int branch = counter % 2 != 0 ? 81 : 3;
        this.fieldName = fieldName;
        if (branch == 3) {
            return;
        }
        throw null;
    }

    public void setMethodName(String methodName) {
        int counter = stateCounter + 3;
        int next = stateIndex = counter % 128;
        int parity = counter % 2;
        this.methodName = methodName;
        int step = next + 79;
        stateCounter = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            int trap = 13 / 0;
            return;
        }
    }

    public void setStoreResult(boolean storeResult) {
        int counter = stateIndex + 93;
        int next = stateCounter = counter % 128;
        int parity = counter % 2;
        this.storeResult = storeResult;
        int step = next + 59;
        stateIndex = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        int trap = 69 / 0;
    }

    public void setThisName(String thisName) {
        int current = stateCounter;
        int counter = current + 111;
        stateIndex = counter % 128;
        int parity = counter % 2;
        this.thisName = thisName;
        int next = current + 53;
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 80 : 93) != 80) {
            return;
        }
        throw null;
    }

    /**
     * Changes only the name; storeResult is not recomputed here, unlike in the varargs
     * constructor.
     */
    public void setVarName(String varName) {
        int counter = stateCounter + 83;
        int next = counter % 128;
        stateIndex = next;
        int branch = counter % 2 == 0 ? 1 : 0;
        this.varName = varName;
        if (branch != 1) {
            next += 109;
            stateCounter = next % 128;
            int parity = next % 2;
            return;
        }
        throw null;
    }

    /**
     * Interleaves decoded label strings with clzName, methodName, thisName, varName, storeResult
     * and both lists; null fields print as "null" and the lists print in List.toString form.
     */
    @Override
    public String toString() {
        String s = new StringBuilder()
                .append(decodeString("").intern()).append(clzName)
                .append(decodeString("").intern()).append(methodName)
                .append(decodeString("").intern()).append(thisName)
                .append(decodeString("").intern()).append(varName)
                .append(decodeString("").intern()).append(storeResult)
                .append(decodeString("").intern()).append(args)
                .append(decodeString("").intern()).append(args_type)
                .append(decodeString("").intern()).toString();
        int counter = stateIndex + 29;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) != 0) {
            return s;
        }
        int trap = 82 / 0;
        return s;
    }

    public TRCInstruction(String varName, String thisName, String clzName, String methodName, String fieldName, String... args) {

        this.varName = varName;
        this.thisName = thisName;
        this.clzName = clzName;
        this.methodName = methodName;
        this.fieldName = fieldName;
        int i;

        // storeResult is true exactly when a non-null varName is supplied.
        if (varName == null) {
            this.storeResult = false;
        } else {
            this.storeResult = true;
        }
        int maxVarArgs = args.length;

        this.args = new ArrayList<>();
        this.args_type = new ArrayList<>();

        // varargs come as (type, value) pairs
        for (i = 0; i < maxVarArgs; i += 2) {
            // For example, ("int", "5", "java.lang.String", "x") gives args_type [int,
            // java.lang.String] and args [5, x]; an odd count makes args[i + 1] run past the end
            // and throw ArrayIndexOutOfBoundsException.
            this.args_type.add(args[i]);
            this.args.add(args[i + 1]);
        }
    }

}
