package common.text.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class PairCipher {
    private PairCipher() {
    }

    public static void decrypt(char[] pair, long a, long b, long c, long d) {
    }
}
