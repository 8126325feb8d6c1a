/*
 * The base checked exception for business failures, which keeps the monitor method that raised it
 * and puts that method into the message.
 */
package com.ta.android.business.exceptions;

import com.ta.android.monitoring.Monitor;

public class BusinessException extends Exception {
    private static final long KEY = -5877161514979219638L;
    private Monitor.Method method;

    public BusinessException(String message, Monitor.Method method) {
        // The message is the caller's text followed by the method's string form between two
        // decoded separators, so getMessage shows the method.
        super(message + decode("\0").intern() + method + decode("\0").intern());
        this.method = method;
    }

    // Décode une chaîne obfusquée : le premier caractère sert de graine au XOR.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        char seed = chars[0];
        char[] result = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            // Since * binds tighter than ^, each char is XORed with its index times the seed and
            // with KEY, and the char cast keeps the low 16 bits.
            result[i - 1] = (char) (int) (chars[i] ^ i * seed ^ KEY);
        }
        return new String(result);
    }

    public Monitor.Method getMethod() {
        return this.method;
    }

    public void setMethod(Monitor.Method method) {
        this.method = method;
    }
}
