package app.nativecodec;

/** Methods implemented in native code; the library that defines them must be loaded first. */
public class NativeCodec {
    protected static native void fpc(Class type, Class secondType, Class thirdType, Class fourthType,
            Class fifthType, Class sixthType, Class seventhType, Class eighthType, Class ninthType, Class tenthType,
            Class eleventhType, Class twelfthType, byte[] data, long value, int number);
}
