/*
 * Declares static methods whose bodies live in a native library. They take primitives, byte
 * arrays, Class objects, a String and plain Object references, and they return nothing, a
 * primitive or a byte array. Nothing in this class loads that library or calls these methods. A
 * caller must have the library loaded before the first call, or the runtime throws
 * UnsatisfiedLinkError. The native side is matched by package, class, method name and parameter
 * types, so renaming, moving the class or changing any parameter list, including its order, breaks
 * the binding.
 */
package mfn;

// Entry points implemented in native code.
public class hzs {
    /**
     * Because these are protected and static, only code in the mfn package or subclasses of hzs
     * can call them. The class is public and not final, so such subclasses may sit in other
     * packages.
     */
    protected static native int aix(byte[] bytes, byte[] secondBytes, boolean flag, boolean secondFlag, long value);

    protected static native void aur(boolean flag, byte[] bytes, long value);

    protected static native byte[] cig(byte[] bytes, int number, boolean flag, int secondNumber, long value);

    /**
     * cme receives ten Class objects alongside its other values. Each one is a reference to a
     * loaded class, so any class a caller passes must already be loaded in the calling process.
     */
    protected static native void cme(Class type, Class secondType, Class thirdType, Class fourthType, Class fifthType,
            Class sixthType, Class seventhType, Class eighthType, Class ninthType, Class tenthType, boolean flag,
            boolean secondFlag, int number, int secondNumber, byte[] bytes, boolean thirdFlag, long value,
            long secondValue, long thirdValue, byte[] secondBytes);

    protected static native long dey(long value, byte[] bytes, boolean flag, boolean secondFlag, int number,
            long secondValue, byte[] secondBytes, byte[] thirdBytes, byte[] fourthBytes, long thirdValue);

    protected static native int ego(int number, long value, long secondValue, long thirdValue);

    protected static native void fhv(long value, int number, byte[] bytes, int secondNumber, boolean flag,
            long secondValue, int thirdNumber, byte[] secondBytes, boolean secondFlag, long thirdValue);

    protected static native void fig(boolean flag, long value, boolean secondFlag);

    protected static native int gwd(int number, long value, int secondNumber, long secondValue);

    /**
     * Byte arrays are passed by reference, so native code can read them and can also write into
     * them. A caller should not treat any array passed to these methods as unchanged after the
     * call.
     */
    protected static native byte[] gzk(long value, int number, boolean flag, boolean secondFlag, byte[] bytes,
            byte[] secondBytes, boolean thirdFlag, boolean fourthFlag, byte[] thirdBytes, int secondNumber);

    protected static native byte[] hug(long value, long secondValue, boolean flag, int number, boolean secondFlag,
            int secondNumber, boolean thirdFlag, boolean fourthFlag, int thirdNumber, long thirdValue, byte[] bytes,
            int fourthNumber);

    protected static native boolean hxc(boolean flag, boolean secondFlag, int number, long value, int secondNumber,
            long secondValue);

    protected static native byte[] ihk(boolean flag, boolean secondFlag, byte[] bytes, long value, byte[] secondBytes,
            boolean thirdFlag, boolean fourthFlag, int number, long secondValue, long thirdValue);

    /**
     * jku and uyf take only primitives yet return byte arrays, so every byte they return is
     * produced on the native side.
     */
    protected static native byte[] jku(int number);

    protected static native byte[] kyv(long value, byte[] bytes, long secondValue, byte[] secondBytes, boolean flag,
            long thirdValue);

    protected static native long mmr(boolean flag, byte[] bytes, long value, int number, int secondNumber,
            int thirdNumber, int fourthNumber, boolean secondFlag, long secondValue);

    protected static native byte[] nbd(long value, byte[] bytes, int number, boolean flag, int secondNumber,
            long secondValue, boolean secondFlag, boolean thirdFlag, int thirdNumber);

    protected static native void ndk(int number, long value, long secondValue, boolean flag, int secondNumber,
            byte[] bytes, boolean secondFlag);

    protected static native int piv(int number, long value, int secondNumber, byte[] bytes, byte[] secondBytes,
            byte[] thirdBytes, boolean flag, int thirdNumber, long secondValue);

    protected static native int pyt(boolean flag, byte[] bytes, int number);

    /**
     * qxd is the only method here with String and Object parameters. Because they are typed as
     * Object, the Java compiler accepts any reference for them, and no type is checked on the Java
     * side.
     */
    protected static native long qxd(String text, Object object, int number, Object secondObject, long value,
            byte[] bytes);

    protected static native boolean rhy(long value, boolean flag, boolean secondFlag, long secondValue, int number,
            long thirdValue, int secondNumber);

    protected static native long ske(boolean flag, byte[] bytes, int number, long value, int secondNumber,
            byte[] secondBytes, boolean secondFlag, int thirdNumber);

    protected static native byte[] tbm(long value, byte[] bytes, boolean flag);

    protected static native byte[] tfi(int number, long value, byte[] bytes, byte[] secondBytes, byte[] thirdBytes,
            long secondValue, long thirdValue, long fourthValue, boolean flag);

    protected static native byte[] tjl(byte[] bytes, byte[] secondBytes, int number, long value, boolean flag,
            boolean secondFlag, boolean thirdFlag, long secondValue, int secondNumber);

    protected static native void tkz(long value, int number, boolean flag, int secondNumber);

    protected static native byte[] uyf(int number, long value);

    protected static native void vei(long value, boolean flag, long secondValue, boolean secondFlag, byte[] bytes);

    protected static native int vjs(byte[] bytes, boolean flag);

    /**
     * wei takes no arguments, so its boolean result can depend only on state the native side can
     * reach on its own.
     */
    protected static native boolean wei();

    protected static native boolean wfu(int number, int secondNumber, boolean flag, long value, int thirdNumber,
            int fourthNumber);

    protected static native long wqg(boolean flag, long value, byte[] bytes, byte[] secondBytes, long secondValue,
            long thirdValue);

    protected static native byte[] wxx(long value, byte[] bytes, int number, byte[] secondBytes);

    /**
     * A Java long is 64 bits and an int is 32, and these widths reach native code unchanged.
     * Narrowing a long argument to an int, or the reverse, changes the native signature and breaks
     * the binding.
     */
    protected static native int xae(boolean flag, long value, boolean secondFlag, int number, int secondNumber,
            long secondValue);

    protected static native long xfc(boolean flag, long value, long secondValue, int number, byte[] bytes,
            long thirdValue);

    protected static native byte[] ytm(boolean flag, int number, byte[] bytes, boolean secondFlag, boolean thirdFlag,
            int secondNumber, byte[] secondBytes, int thirdNumber, boolean fourthFlag);

    protected static native int zgc(boolean flag, byte[] bytes, int number, long value, boolean secondFlag,
            byte[] secondBytes, long secondValue, byte[] thirdBytes);
}
