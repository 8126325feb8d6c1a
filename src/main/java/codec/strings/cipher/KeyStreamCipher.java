package codec.strings.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class KeyStreamCipher {
    private KeyStreamCipher() {
    }

    public static char[] decipher(Object key, char[] chars) {
        return chars;
    }
}
