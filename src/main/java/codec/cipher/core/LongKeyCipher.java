package codec.cipher.core;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class LongKeyCipher {
    private LongKeyCipher() {
    }

    public static char[] transform(Object key, char[] chars) {
        return chars;
    }
}
