package strings.crypto.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class CharCipher {
    private CharCipher() {
    }

    public static void apply(Object data, Object key, boolean encrypt) {
    }
}
