package codec.cipher.core;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class BlockCipher {
    private BlockCipher() {
    }

    public static void transform(Object data, Object key, boolean encrypt) {
    }
}
