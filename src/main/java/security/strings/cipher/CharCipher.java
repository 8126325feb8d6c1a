package security.strings.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class CharCipher {
    private CharCipher() {
    }

    public static char[] decrypt(long key, char[] chars) {
        return chars;
    }
}
