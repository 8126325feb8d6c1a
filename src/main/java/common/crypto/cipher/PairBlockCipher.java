package common.crypto.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class PairBlockCipher {
    private PairBlockCipher() {
    }

    public static void decrypt(char[] pair, long a, long b, long c, long d) {
    }
}
