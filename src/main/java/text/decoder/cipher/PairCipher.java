package text.decoder.cipher;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class PairCipher {
    public static void decryptPair(char[] pair, char a, char b, char c, char d) {
    }
}
