/*
 * Computes a hex digest of the app's first signing certificate, read from PackageManager with
 * GET_SIGNATURES, through DigestBase.hashBytes. When the package info has no usable signature, or
 * an exception is caught, it returns a fixed string produced by decodeSigned. decodeSigned maps
 * encoded input through a small char table and picks one of three paths from the static useDirect
 * and useReverse flags. The static index and tempState fields are shared by both methods.
 */
package com.ta.android.business.trc.detection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class SignatureHasher extends DigestBase {

    private final Context context;

    public SignatureHasher(Context context) {
        this.context = context;
    }

    private static int offset = 59;
    /**
     * Decoded chars are entries of this table minus offset, looked up by encoded values adjusted
     * by salt.
     */
    private static char[] table = {'\u0080', '\u00ad', '\u00aa'};
    /**
     * As initialised, useDirect sends decodeSigned down the byte path over input; the tag and mask
     * paths run only when it is false.
     */
    private static boolean useDirect = true;
    private static boolean useReverse = true;
    private static int index = 1;
    private static int tempState = 0;

    // Decodes a string constant from bytes, chars or ints through the lookup table.
    private static String decodeSigned(int salt, String tag, int[] mask, String input) {
        try {
            byte[] strm = (input != null) ? input.getBytes("") : null;
            char[] data = (tag != null) ? tag.toCharArray() : null;
            char[] src = table;
            char[] dst;
            int n = offset;
            if (!useDirect) {
                if (useReverse) {
                    int step = tempState + 121;
                    index = step % 128;
                    int limit = data.length;
                    dst = new char[limit];
                    for (int i = 0; i < limit; i++) {
                        // Reverse path: walks tag from its last char and uses each char minus salt
                        // as the table index.
                        dst[i] = (char) (src[data[limit - 1 - i] - salt] - n);
                    }
                    String alt = new String(dst);
                    step = tempState + 5;
                    index = step % 128;
                    if (step % 2 == 0) {
                        int fault = 21 / 0;
                    }
                    return alt;
                }
                int offset1 = mask.length;
                dst = new char[offset1];
                int i = 0;
                while (i < offset1) {
                    int step = index + 99;
                    tempState = step % 128;
                    if (step % 2 != 0) {
                        dst[i] = (char) (src[mask[(offset1 >> 1) + i] >> salt] - n);
                        i += 93;
                        continue;
                    }
                    // Mask path: reads mask from its end, subtracting salt from each entry to
                    // index the table.
                    dst[i] = (char) (src[mask[offset1 - 1 - i] - salt] - n);
                    i++;
                }
                return new String(dst);
            }
            // Byte path: reads input bytes from last to first, adds salt to each to get the table
            // index, then subtracts offset. For example, a byte of -127 with salt 127 reads
            // table[0].
            int limit = strm.length;
            dst = new char[limit];
            for (int i = 0; i < limit; i++) {
                dst[i] = (char) (src[strm[limit - 1 - i] + salt] - n);
            }
            String decoded = new String(dst);
            int step = tempState + 77;
            index = step % 128;
            if (step % 2 == 0) {
                ((SignatureHasher) null).superHashCode();
            }
            return decoded;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public String getSignatureHash() {
        int parity = index + 81;
        tempState = parity % 128;
        // The fallback is decoded up front and returned at every early exit.
        String fail = decodeSigned(127, null, null, "").intern();

        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            // GET_SIGNATURES asks PackageManager to fill info.signatures.
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);

            Signature[] sigs = info.signatures;
            // A null array, an empty array, a null first entry, or a null or empty char form each
            // lead to the fallback rather than a hash.
            if (sigs == null) {
                return fail;
            }
            int check = index + 83;
            tempState = check % 128;
            if (check % 2 == 0) {
                if (sigs.length <= 0) {
                    return fail;
                }
            } else {
                int length = sigs.length;
                int fault = ((Object[]) null).length;
                if (length <= 0) {
                    return fail;
                }
            }
            if (sigs[0] == null) {
                return fail;
            }
            int parity2 = tempState + 113;
            index = parity2 % 128;

            // Only the first signature is hashed. toCharsString gives its hex text, whose
            // default-charset bytes are digested.
            String data = sigs[0].toCharsString();
            if (data == null) {
                return fail;
            }
            int parity3 = index + 13;
            tempState = parity3 % 128;
            if (data.isEmpty()) {
                return fail;
            }
            byte[] raw = data.getBytes();
            return DigestBase.hashBytes(raw);
        } catch (Exception e) {
            // Any Exception, including NameNotFoundException for the app's own package, returns
            // the same fallback as the early exits.
            return decodeSigned(127, null, null, "").intern();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
