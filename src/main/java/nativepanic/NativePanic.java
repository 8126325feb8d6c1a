package nativepanic;

import android.hardware.SensorEvent;

/** Methods implemented in native code; the library that defines them must be loaded first. */
public class NativePanic {
    protected static native int[] htv(long value, byte[] data, int number, int secondNumber, int thirdNumber,
            boolean flag, long secondValue, boolean secondFlag);

    protected static native void msr(SensorEvent event, boolean flag, long value, boolean secondFlag, byte[] data,
            byte[] secondData, long secondValue, byte[] thirdData, long thirdValue, boolean thirdFlag);

    protected static native int moe(Object panic, byte[] data, int number, int secondNumber, boolean flag);

    protected static native void gmc(SensorEvent event, byte[] data);
}
