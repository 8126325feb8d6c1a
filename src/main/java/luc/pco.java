/*
 * Declares static methods whose bodies live in a native library. They take primitives, byte arrays
 * and, in one case, an Android Context, and they return nothing, a primitive or a byte array.
 * Nothing in this class loads that library or calls these methods. A caller must have the library
 * loaded before the first call, or the runtime throws UnsatisfiedLinkError. The native side is
 * matched by package, class, method name and parameter types, so renaming any of them, moving the
 * class or changing a parameter list breaks the binding.
 */
package luc;

import android.content.Context;

// Entry points implemented in native code.
public class pco {
    /**
     * Because these are protected and static, only classes in the luc package or subclasses of pco
     * can call them. The class is public and not final, so such subclasses may live in other
     * packages.
     */
    protected static native void amq(long value, boolean flag, byte[] bytes, byte[] secondBytes, int number,
            boolean secondFlag, int secondNumber, byte[] thirdBytes, int thirdNumber);

    protected static native byte[] bxx(long value, boolean flag, byte[] bytes, long secondValue, boolean secondFlag,
            long thirdValue, boolean thirdFlag, int number, byte[] secondBytes, int secondNumber);

    /**
     * Byte arrays cross into native code by reference, so native code can read them and also write
     * into them. A caller should not assume an array passed to any of these methods is unchanged
     * after the call.
     */
    protected static native byte[] cpa(byte[] bytes, long value, int number, int secondNumber);

    protected static native byte[] dok(boolean flag, long value, int number, int secondNumber, byte[] bytes,
            int thirdNumber);

    protected static native byte[] due(byte[] bytes, boolean flag, boolean secondFlag, boolean thirdFlag,
            byte[] secondBytes, byte[] thirdBytes);

    protected static native int duj(long value, int number);

    protected static native byte[] emc(byte[] bytes, boolean flag, long value, boolean secondFlag, long secondValue);

    protected static native void fex(byte[] bytes, byte[] secondBytes, byte[] thirdBytes, long value, int number,
            boolean flag, long secondValue);

    protected static native void fmf(byte[] bytes, boolean flag, boolean secondFlag);

    protected static native void fwb(boolean flag);

    protected static native boolean ioa(int number, long value, boolean flag);

    protected static native long iub(long value, long secondValue, byte[] bytes, long thirdValue, int number,
            int secondNumber, byte[] secondBytes, boolean flag);

    protected static native byte[] iwb(int number, long value, int secondNumber, long secondValue, int thirdNumber);

    protected static native byte[] jgz(byte[] bytes, int number, boolean flag, boolean secondFlag, int secondNumber,
            int thirdNumber, long value, boolean thirdFlag);

    protected static native boolean jmq(int number, long value, byte[] bytes, boolean flag, boolean secondFlag,
            int secondNumber);

    protected static native long kbn(long value, int number, long secondValue);

    protected static native boolean kpj(boolean flag, byte[] bytes, int number, long value, int secondNumber);

    /**
     * mcz is the only method here whose parameters include an object other than a byte array. Its
     * Context reference is handed to native code as a plain object reference.
     */
    protected static native boolean mcz(Context context, int number, long value, long secondValue, boolean flag,
            byte[] bytes);

    protected static native long mqo(boolean flag, long value, byte[] bytes, byte[] secondBytes, boolean secondFlag);

    protected static native long ooj(int number, boolean flag, boolean secondFlag, int secondNumber, long value);

    protected static native int oza(boolean flag);

    /**
     * pzp and rfc take no arguments, so any result they return can depend only on state the native
     * side can reach on its own.
     */
    protected static native boolean pzp();

    protected static native long qzl(byte[] bytes, int number, int secondNumber, byte[] secondBytes);

    protected static native boolean rfc();

    protected static native int thy(int number, int secondNumber, int thirdNumber, int fourthNumber, byte[] bytes,
            int fifthNumber, long value, byte[] secondBytes, byte[] thirdBytes);

    protected static native void vvs(boolean flag, long value, long secondValue, boolean secondFlag, long thirdValue,
            boolean thirdFlag, byte[] bytes, byte[] secondBytes);

    protected static native boolean wyi(boolean flag, int number, byte[] bytes, byte[] secondBytes, long value,
            byte[] thirdBytes, byte[] fourthBytes, long secondValue, byte[] fifthBytes, boolean secondFlag);

    protected static native boolean xak(int number, boolean flag, boolean secondFlag, int secondNumber, long value,
            int thirdNumber, boolean thirdFlag);

    protected static native void xph(long value);

    protected static native byte[] zay(byte[] bytes, byte[] secondBytes, long value);
}
