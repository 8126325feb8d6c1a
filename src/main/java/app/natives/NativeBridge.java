/*
 * Declares only static native entry points with no Java bodies, so every call leaves the JVM and
 * runs native code bound through JNI. The class holds no fields, and no declaration here links one
 * method to another. Any shared state or required call order therefore lives on the native side.
 * Arguments cross as JNI primitives or as array and class references, and results come back the
 * same way. Calling any of them throws UnsatisfiedLinkError when no native implementation has been
 * linked for that method.
 */
package app.natives;

/**
 * Every member is protected static, so it is reachable from the app.natives package or from a
 * subclass without an instance, and its native function receives the NativeBridge class reference
 * where an instance method would get an object. Under JNI short-name lookup each method binds to a
 * symbol built from package, class and method name, for example Java_app_natives_NativeBridge_aez.
 * Renaming the package, the class or any method therefore breaks that binding unless the native
 * symbol changes with it.
 */
public class NativeBridge {

    /**
     * JNI descriptor (JJIZJ[B)V: three 64-bit jlong values, a jint, a jboolean and a jbyteArray.
     * Short-name lookup does not check parameter types, so reordering or retyping them here
     * without matching the native function makes it read its arguments wrongly.
     */
    protected static native void aez(
	    long value,
	    long value2,
	    int number,
	    boolean flag,
	    long value3,
	    byte[] data);

    /**
     * Descriptor (ZZ[BJ[BJ)J. Each byte[] arrives as a jbyteArray reference to the caller's array,
     * and a Java null arrives as a NULL reference, so the native function alone decides whether
     * null is accepted.
     */
    protected static native long bby(
	    boolean flag,
	    boolean flag2,
	    byte[] data,
	    long value,
	    byte[] data2,
	    long value2);

    /**
     * Descriptor ([BJ)[B. The returned array is whatever reference the native function hands back,
     * and Java sees null if it returns NULL.
     */
    protected static native byte[] bfb(
	    byte[] data,
	    long value);

    /**
     * Descriptor (ZIJ[BZZI[B)Z. Each boolean crosses as an unsigned 8-bit jboolean, with true as 1
     * and false as 0.
     */
    protected static native boolean bhn(
	    boolean flag,
	    int number,
	    long value,
	    byte[] data,
	    boolean flag2,
	    boolean flag3,
	    int number2,
	    byte[] data2);

    /**
     * Descriptor (BJBIZJ[BZI)J. The two byte parameters cross as signed 8-bit jbyte values from
     * -128 to 127, unlike the unsigned jboolean.
     */
    protected static native long bqp(
	    byte tag,
	    long value,
	    byte tag2,
	    int number,
	    boolean flag,
	    long value2,
	    byte[] data,
	    boolean flag2,
	    int number2);

    /**
     * Descriptor ()I. With no parameters the native function receives only the JNIEnv pointer and
     * the class reference.
     */
    protected static native int bsm();

    protected static native long bub(
	    byte[] data,
	    byte[] data2,
	    boolean flag,
	    byte[] data3,
	    byte[] data4,
	    boolean flag2,
	    int number,
	    byte[] data5);

    /**
     * Descriptor (B[BJ[BJZZJ)[B. If the native code raises a Java exception, it is thrown in the
     * caller once the native function returns, and the returned value is then discarded.
     */
    protected static native byte[] cdi(
	    byte tag,
	    byte[] data,
	    long value,
	    byte[] data2,
	    long value2,
	    boolean flag,
	    boolean flag2,
	    long value3);

    protected static native boolean cpw(
	    boolean flag,
	    byte[] data,
	    boolean flag2,
	    byte[] data2);

    protected static native long dgy(
	    byte[] data,
	    byte[] data2,
	    int number,
	    int number2,
	    long value,
	    byte[] data3,
	    boolean flag,
	    byte[] data4,
	    long value2);

    /**
     * Descriptor ()Z.
     */
    protected static native boolean dmj();

    protected static native long dtp(
	    byte[] data,
	    boolean flag,
	    int number,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4);

    protected static native boolean eah(
	    long value,
	    byte[] data,
	    byte[] data2,
	    byte[] data3,
	    long value2,
	    int number,
	    byte[] data4,
	    long value3);

    protected static native byte[] ebi(
	    boolean flag,
	    int number);

    protected static native byte[] emn(
	    long value,
	    boolean flag);

    protected static native byte[] fgb(
	    long value,
	    byte[] data,
	    int number,
	    boolean flag,
	    long value2,
	    long value3,
	    boolean flag2,
	    boolean flag3);

    protected static native void fgv(
	    byte[] data,
	    int number,
	    long value,
	    boolean flag,
	    int number2,
	    byte[] data2,
	    boolean flag2,
	    boolean flag3,
	    int number3);

    /**
     * Descriptor ()[B.
     */
    protected static native byte[] gfv();

    protected static native long gkb(
	    byte[] data,
	    int number,
	    long value);

    protected static native long gle(
	    byte tag,
	    long value,
	    boolean flag,
	    byte[] data,
	    long value2,
	    boolean flag2,
	    int number,
	    boolean flag3);

    protected static native byte[] glg(
	    byte tag,
	    long value,
	    byte[] data,
	    boolean flag,
	    int number);

    protected static native long gow(
	    byte tag,
	    int number,
	    long value,
	    boolean flag,
	    byte[] data,
	    long value2,
	    int number2,
	    int number3,
	    long value3);

    /**
     * Descriptor (JIZIJI[BI[B)V. A void native hands nothing back, so any outcome has to reach
     * Java through a thrown exception, through writes into the passed arrays, or through state
     * held elsewhere.
     */
    protected static native void gww(
	    long value,
	    int number,
	    boolean flag,
	    int number2,
	    long value2,
	    int number3,
	    byte[] data,
	    int number4,
	    byte[] data2);

    protected static native byte[] hac();

    protected static native byte[] hek(
	    long value,
	    byte[] data,
	    boolean flag,
	    boolean flag2,
	    long value2);

    protected static native byte[] hel(
	    long value,
	    byte[] data,
	    byte[] data2,
	    long value2,
	    int number,
	    int number2,
	    byte[] data3,
	    long value3);

    /**
     * Descriptor (BJZZ[B[BJ[B[BJJ)[B. Its four byte[] arguments are separate references, and
     * passing the same array twice gives the native code two references to one object.
     */
    protected static native byte[] hhf(
	    byte tag,
	    long value,
	    boolean flag,
	    boolean flag2,
	    byte[] data,
	    byte[] data2,
	    long value2,
	    byte[] data3,
	    byte[] data4,
	    long value3,
	    long value4);

    protected static native boolean hnl(
	    byte[] data,
	    long value,
	    long value2,
	    long value3,
	    boolean flag,
	    boolean flag2,
	    int number,
	    long value4,
	    boolean flag3);

    protected static native long hpu(
	    boolean flag,
	    byte[] data,
	    byte[] data2);

    /**
     * Descriptor ([BZIJ)Z. None of these declarations is synchronized, so several Java threads can
     * be inside the same native function at once, and any locking must happen in native code or in
     * the callers.
     */
    protected static native boolean htz(
	    byte[] data,
	    boolean flag,
	    int number,
	    long value);

    protected static native byte[] iat(
	    long value,
	    boolean flag);

    protected static native long ijf(
	    byte[] data,
	    byte[] data2,
	    boolean flag,
	    boolean flag2,
	    byte[] data3,
	    boolean flag3,
	    boolean flag4);

    protected static native long ixd(
	    byte[] data,
	    int number);

    protected static native boolean izl(
	    long value,
	    int number,
	    boolean flag,
	    int number2);

    protected static native int jbn(
	    long value,
	    int number,
	    boolean flag,
	    byte[] data,
	    int number2,
	    byte[] data2,
	    int number3,
	    int number4,
	    int number5);

    protected static native boolean jev(
	    int number,
	    long value,
	    int number2,
	    long value2,
	    byte[] data,
	    boolean flag,
	    byte[] data2,
	    int number3,
	    boolean flag2,
	    byte[] data3);

    protected static native long jew(
	    long value,
	    long value2,
	    boolean flag);

    /**
     * Descriptor (JI[BJJI)V.
     */
    protected static native void jgr(
	    long value,
	    int number,
	    byte[] data,
	    long value2,
	    long value3,
	    int number2);

    protected static native void jkr(
	    int number,
	    long value,
	    boolean flag,
	    long value2,
	    long value3,
	    long value4,
	    int number2,
	    boolean flag2,
	    int number3,
	    byte[] data);

    protected static native byte[] jnw(
	    boolean flag,
	    byte[] data,
	    int number,
	    long value,
	    long value2,
	    int number2,
	    boolean flag2,
	    long value3,
	    boolean flag3);

    /**
     * Descriptor (I)I. A jint is 32-bit signed, so every int from -2147483648 to 2147483647
     * crosses unchanged in both directions.
     */
    protected static native int jpv(int number);

    protected static native boolean kcx();

    protected static native void kdl(
	    boolean flag,
	    long value,
	    int number,
	    byte[] data,
	    byte[] data2,
	    int number2,
	    boolean flag2,
	    long value2,
	    boolean flag3,
	    byte[] data3);

    protected static native boolean kml();

    protected static native byte[] kpi(
	    int number,
	    long value,
	    int number2,
	    long value2,
	    boolean flag,
	    int number3);

    protected static native byte[] kpv(
	    long value,
	    byte[] data,
	    int number,
	    long value2,
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4,
	    long value3,
	    int number2);

    /**
     * Descriptor (ZZZ)J.
     */
    protected static native long ktu(
	    boolean flag,
	    boolean flag2,
	    boolean flag3);

    protected static native int kue(
	    byte[] data,
	    long value,
	    int number);

    protected static native byte[] kvx(
	    int number,
	    long value,
	    int number2,
	    byte[] data);

    protected static native long kwe(
	    byte[] data,
	    int number,
	    int number2,
	    boolean flag,
	    byte[] data2,
	    long value,
	    byte[] data3,
	    byte[] data4,
	    boolean flag2,
	    byte[] data5);

    /**
     * Descriptor ()J. A jlong is 64-bit signed, so the full long range comes back without
     * truncation.
     */
    protected static native long lfb();

    protected static native void lnd(
	    int number,
	    int number2,
	    int number3,
	    long value,
	    long value2,
	    int number4,
	    boolean flag,
	    boolean flag2,
	    long value3,
	    byte[] data);

    protected static native void lon(
	    byte[] data,
	    long value,
	    byte[] data2,
	    long value2,
	    long value3,
	    boolean flag,
	    boolean flag2,
	    int number);

    protected static native boolean lot(
	    boolean flag,
	    long value,
	    long value2,
	    int number,
	    int number2,
	    byte[] data);

    protected static native byte[] lqc(
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    byte[] data,
	    byte[] data2,
	    boolean flag4,
	    int number);

    protected static native byte[] mjh(
	    boolean flag,
	    int number,
	    int number2,
	    int number3,
	    byte[] data,
	    int number4,
	    boolean flag2,
	    int number5);

    protected static native long mjt(
	    byte[] data,
	    byte[] data2,
	    byte[] data3,
	    boolean flag,
	    boolean flag2,
	    byte[] data4,
	    byte[] data5,
	    long value);

    /**
     * Descriptor (BJBZJ[BZZZIZ[BJI)J, fourteen parameters. A native function registered through
     * RegisterNatives instead of short-name lookup must give exactly this descriptor, or
     * registration fails with NoSuchMethodError.
     */
    protected static native long mtk(
	    byte tag,
	    long value,
	    byte tag2,
	    boolean flag,
	    long value2,
	    byte[] data,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4,
	    int number,
	    boolean flag5,
	    byte[] data2,
	    long value3,
	    int number2);

    /**
     * Descriptor ()V. It takes and returns nothing, so any effect it has is on native-side or JVM
     * state.
     */
    protected static native void mun();

    protected static native long mwr(
	    byte[] data,
	    long value,
	    int number,
	    long value2,
	    long value3,
	    long value4,
	    boolean flag,
	    long value5,
	    long value6);

    protected static native void nah();

    protected static native byte[] nfn(
	    boolean flag,
	    int number,
	    byte[] data,
	    int number2,
	    long value,
	    boolean flag2);

    protected static native int ngb(
	    long value,
	    byte[] data,
	    long value2,
	    boolean flag,
	    byte[] data2,
	    boolean flag2,
	    int number,
	    int number2,
	    boolean flag3);

    protected static native long ngp(
	    byte tag,
	    long value,
	    boolean flag,
	    byte tag2,
	    byte[] data,
	    int number,
	    long value2);

    /**
     * Descriptor (Z)J.
     */
    protected static native long nla(boolean flag);

    protected static native boolean nmd(
	    boolean flag,
	    int number,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4,
	    int number2,
	    boolean flag5,
	    int number3,
	    byte[] data);

    protected static native byte[] nos(
	    long value,
	    int number,
	    boolean flag,
	    byte[] data,
	    long value2,
	    boolean flag2,
	    byte[] data2,
	    boolean flag3,
	    long value3);

    protected static native byte[] nqg(
	    byte[] data,
	    long value,
	    boolean flag,
	    byte[] data2,
	    long value2,
	    boolean flag2,
	    byte[] data3,
	    long value3);

    protected static native int nqo(
	    boolean flag,
	    long value,
	    long value2,
	    boolean flag2);

    protected static native long oke(
	    long value,
	    byte[] data,
	    byte[] data2);

    protected static native boolean ozb(
	    long value,
	    byte[] data,
	    byte[] data2,
	    long value2,
	    long value3,
	    byte[] data3,
	    long value4,
	    long value5);

    protected static native long ozj(
	    boolean flag,
	    long value,
	    int number,
	    boolean flag2,
	    boolean flag3,
	    int number2,
	    byte[] data,
	    int number3);

    /**
     * Descriptor (B[BJBJJZJZIIZZI)[B. Here the two byte tags sit in the first and fourth
     * positions, so swapping them with neighbouring long or array arguments changes the
     * descriptor.
     */
    protected static native byte[] pem(
	    byte tag,
	    byte[] data,
	    long value,
	    byte tag2,
	    long value2,
	    long value3,
	    boolean flag,
	    long value4,
	    boolean flag2,
	    int number,
	    int number2,
	    boolean flag3,
	    boolean flag4,
	    int number3);

    protected static native int pjf();

    protected static native long puz(
	    byte tag,
	    long value,
	    boolean flag,
	    long value2,
	    byte[] data,
	    long value3);

    protected static native long qdg(
	    boolean flag,
	    byte[] data,
	    int number,
	    long value,
	    byte[] data2,
	    byte[] data3);

    /**
     * Descriptor (JJ[BJ[B)V.
     */
    protected static native void qld(
	    long value,
	    long value2,
	    byte[] data,
	    long value3,
	    byte[] data2);

    protected static native byte[] qlt(
	    byte[] data,
	    long value,
	    long value2,
	    boolean flag,
	    byte[] data2,
	    int number,
	    boolean flag2,
	    boolean flag3,
	    byte[] data3);

    protected static native void qlv(
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    byte[] data,
	    boolean flag4,
	    byte[] data2,
	    byte[] data3,
	    long value,
	    boolean flag5,
	    boolean flag6);

    protected static native long qpr(
	    boolean flag,
	    boolean flag2,
	    int number,
	    long value,
	    long value2);

    /**
     * Descriptor (J[B[BIJ[B)I.
     */
    protected static native int rbs(
	    long value,
	    byte[] data,
	    byte[] data2,
	    int number,
	    long value2,
	    byte[] data3);

    protected static native long rjs(
	    int number,
	    byte[] data,
	    boolean flag);

    protected static native int rkg(
	    byte[] data,
	    int number,
	    long value,
	    int number2,
	    boolean flag,
	    long value2,
	    byte[] data2);

    protected static native byte[] rlj(
	    byte tag,
	    byte[] data,
	    long value,
	    byte[] data2,
	    boolean flag,
	    boolean flag2,
	    int number);

    /**
     * Descriptor (JJ)J.
     */
    protected static native long rpb(
	    long value,
	    long value2);

    protected static native boolean ruw(
	    int number,
	    byte[] data);

    protected static native boolean sad(
	    int number,
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    byte[] data,
	    long value,
	    byte[] data2,
	    long value2,
	    byte[] data3,
	    byte[] data4);

    /**
     * Descriptor is nine Ljava/lang/Class; entries followed by [BJ, returning V. Each Class
     * parameter arrives as a jclass reference. Because the parameters use the raw Class type, the
     * Java compiler accepts any class object or null in every position.
     */
    protected static native void sfd(
	    Class type,
	    Class type2,
	    Class type3,
	    Class type4,
	    Class type5,
	    Class type6,
	    Class type7,
	    Class type8,
	    Class type9,
	    byte[] data,
	    long value);

    protected static native byte[] sfk(
	    byte tag,
	    byte[] data,
	    int number,
	    byte[] data2);

    protected static native long sfp(
	    int number,
	    int number2,
	    int number3,
	    byte[] data,
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4);

    protected static native byte[] sft(
	    long value,
	    long value2,
	    boolean flag,
	    int number,
	    int number2);

    protected static native int sxa(
	    boolean flag,
	    int number,
	    boolean flag2,
	    byte[] data,
	    boolean flag3,
	    byte[] data2);

    /**
     * Descriptor (B[BJ)J.
     */
    protected static native long tad(
	    byte tag,
	    byte[] data,
	    long value);

    protected static native int tcu(
	    int number,
	    int number2,
	    boolean flag,
	    byte[] data,
	    byte[] data2,
	    boolean flag2,
	    int number3,
	    int number4,
	    int number5,
	    byte[] data3);

    protected static native long tff(
	    boolean flag,
	    long value,
	    boolean flag2,
	    int number,
	    long value2,
	    boolean flag3,
	    boolean flag4,
	    int number2,
	    boolean flag5,
	    int number3);

    protected static native byte[] tmh(
	    boolean flag,
	    long value,
	    long value2,
	    long value3,
	    boolean flag2,
	    byte[] data);

    protected static native boolean tpi(
	    long value,
	    byte[] data,
	    long value2,
	    long value3,
	    boolean flag,
	    byte[] data2,
	    int number,
	    long value4,
	    boolean flag2,
	    int number2);

    protected static native boolean txv(
	    long value,
	    long value2,
	    int number,
	    boolean flag,
	    long value3,
	    byte[] data,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4);

    /**
     * Descriptor (B[BJB[BZIII[B[BZ)J.
     */
    protected static native long tzy(
	    byte tag,
	    byte[] data,
	    long value,
	    byte tag2,
	    byte[] data2,
	    boolean flag,
	    int number,
	    int number2,
	    int number3,
	    byte[] data3,
	    byte[] data4,
	    boolean flag2);

    protected static native boolean uar(
	    byte tag,
	    long value,
	    byte[] data,
	    byte[] data2,
	    long value2,
	    boolean flag,
	    int number,
	    int number2,
	    long value3,
	    byte[] data3);

    /**
     * Descriptor (JJJ)I.
     */
    protected static native int ubx(
	    long value,
	    long value2,
	    long value3);

    protected static native long ueq(
	    long value,
	    byte[] data,
	    byte[] data2,
	    boolean flag,
	    byte[] data3,
	    byte[] data4);

    protected static native boolean ufw(
	    byte[] data,
	    boolean flag,
	    int number,
	    int number2,
	    long value,
	    boolean flag2,
	    int number3);

    protected static native boolean uhw();

    protected static native byte[] ulc(
	    long value,
	    byte[] data,
	    byte[] data2,
	    byte[] data3,
	    byte[] data4);

    protected static native int uof(
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    long value,
	    long value2,
	    byte[] data,
	    boolean flag4);

    /**
     * Descriptor (IIIJIIJJII)[B. Ints and longs are interleaved, so moving one long among the ints
     * shifts how the native side reads every later argument.
     */
    protected static native byte[] upn(
	    int number,
	    int number2,
	    int number3,
	    long value,
	    int number4,
	    int number5,
	    long value2,
	    long value3,
	    int number6,
	    int number7);

    protected static native void uth(
	    long value,
	    long value2,
	    boolean flag,
	    int number,
	    int number2,
	    int number3,
	    byte[] data,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4);

    /**
     * Descriptor ()V.
     */
    protected static native void utz();

    protected static native int uuk(boolean flag);

    protected static native int uwm();

    protected static native int uxv(
	    byte[] data,
	    long value,
	    byte[] data2,
	    int number,
	    long value2,
	    long value3,
	    byte[] data3,
	    byte[] data4,
	    int number2);

    protected static native boolean vgo(
	    boolean flag,
	    byte[] data,
	    int number,
	    long value,
	    int number2,
	    long value2);

    protected static native byte[] vmc(
	    int number,
	    byte[] data,
	    byte[] data2,
	    long value,
	    long value2,
	    long value3);

    protected static native byte[] vsu();

    protected static native void vvq(
	    boolean flag,
	    byte[] data,
	    boolean flag2,
	    boolean flag3);

    protected static native void vwy();

    protected static native void wat();

    protected static native long wjo(
	    byte[] data,
	    boolean flag,
	    boolean flag2,
	    boolean flag3,
	    boolean flag4,
	    byte[] data2,
	    int number,
	    long value,
	    boolean flag5,
	    int number2);

    protected static native void wka(
	    byte[] data,
	    int number,
	    long value);

    protected static native int wne(
	    byte[] data,
	    long value,
	    long value2,
	    byte[] data2,
	    int number,
	    int number2,
	    byte[] data3);

    /**
     * Descriptor ([BJII[BZZI[BI)[B.
     */
    protected static native byte[] wov(
	    byte[] data,
	    long value,
	    int number,
	    int number2,
	    byte[] data2,
	    boolean flag,
	    boolean flag2,
	    int number3,
	    byte[] data3,
	    int number4);

    protected static native byte[] wrw(
	    int number,
	    long value);

    /**
     * Descriptor (IJIJZ)I.
     */
    protected static native int wsx(
	    int number,
	    long value,
	    int number2,
	    long value2,
	    boolean flag);

    protected static native boolean wwq();

    protected static native long xhj(
	    boolean flag,
	    long value,
	    long value2,
	    byte[] data,
	    long value3);

    protected static native boolean xmw(
	    long value,
	    int number,
	    byte[] data,
	    boolean flag,
	    byte[] data2,
	    byte[] data3,
	    long value2,
	    boolean flag2,
	    long value3);

    protected static native void xwx(
	    boolean flag,
	    boolean flag2,
	    int number,
	    int number2,
	    long value,
	    boolean flag3,
	    long value2,
	    boolean flag4);

    protected static native boolean xxa(
	    long value,
	    long value2,
	    byte[] data,
	    boolean flag);

    protected static native byte[] yfh(
	    int number,
	    byte[] data,
	    boolean flag);

    protected static native byte[] yit(
	    byte[] data,
	    byte[] data2,
	    int number,
	    boolean flag);

    protected static native void yjn(
	    int number,
	    long value,
	    long value2,
	    long value3);

    /**
     * Descriptor ([B)V. The array is passed by reference, so native code can read or overwrite its
     * elements, and the caller's array then shows those writes.
     */
    protected static native void ylb(byte[] data);

    protected static native void ypi(
	    byte[] data,
	    boolean flag,
	    int number,
	    long value);

    /**
     * Descriptor (Z[BZ[B[BZ[BZ)V.
     */
    protected static native void ytr(
	    boolean flag,
	    byte[] data,
	    boolean flag2,
	    byte[] data2,
	    byte[] data3,
	    boolean flag3,
	    byte[] data4,
	    boolean flag4);

    protected static native boolean ywc();

    protected static native long zah(
	    boolean flag,
	    int number,
	    int number2);

    protected static native byte[] zib(
	    byte[] data,
	    boolean flag,
	    int number,
	    int number2,
	    byte[] data2,
	    long value,
	    long value2,
	    int number3);

    /**
     * Descriptor (JJ[B[B)I.
     */
    protected static native int zjx(
	    long value,
	    long value2,
	    byte[] data,
	    byte[] data2);

    /**
     * Descriptor ()J.
     */
    protected static native long zmo();

    protected static native long znl(
	    byte tag,
	    int number,
	    long value,
	    boolean flag,
	    byte[] data,
	    int number2,
	    int number3,
	    int number4);

    protected static native void zrg(
	    byte[] data,
	    long value,
	    byte[] data2);

    protected static native boolean ztu();

    protected static native long zwl();

    /**
     * Descriptor (ZJZI)I.
     */
    protected static native int zxo(
	    boolean flag,
	    long value,
	    boolean flag2,
	    int number);

    /**
     * Descriptor (Z[B[BZJ[B)I. The jbyteArray references the native function receives are local
     * references valid only during this call, so native code must make global references to keep
     * any of these arrays after it returns.
     */
    protected static native int zyr(
	    boolean flag,
	    byte[] data,
	    byte[] data2,
	    boolean flag2,
	    long value,
	    byte[] data3);

}
