/*
 * Declares static native entry points whose bodies live outside Java, so callers in this package
 * or in subclasses reach them through JNI. The class holds no fields or Java logic, and nothing
 * here loads a library.
 */
package app.nativebridge;

/** Methods implemented in native code. */
public class NativeBridge {
  /**
   * Each binding is static, so native code receives the class rather than an instance. A call made
   * before an implementing library is linked throws UnsatisfiedLinkError.
   */
  protected static native void wnv(long value, long secondValue);

  /**
   * Arguments bind by position, not by name, so their order must match the native signature.
   */
  protected static native void tfu(boolean flag, byte[] data, byte[] secondData, long value, boolean secondFlag, long secondValue, boolean thirdFlag, long thirdValue, int number, byte[] thirdData);

  protected static native long dti(long value);

  protected static native void qbw(Class type, boolean flag, long value, long secondValue, boolean secondFlag, boolean thirdFlag, byte[] data);

  protected static native boolean hio();

  protected static native long zpx();

  protected static native boolean zad(long value, int number, int secondNumber, int thirdNumber, int fourthNumber, long secondValue, boolean flag, int fifthNumber, int sixthNumber);

  protected static native void lfa(int number, long value);

  protected static native byte[] owx(int number, long value, long secondValue, boolean flag, boolean secondFlag, long thirdValue, boolean thirdFlag, int secondNumber, long fourthValue, boolean fourthFlag);

  protected static native int omu();

  protected static native int djb(int number, int secondNumber, boolean flag);

  protected static native int bqh();

  protected static native boolean kxs(long value, int number, byte[] data, long secondValue, byte[] secondData, long thirdValue);
}
