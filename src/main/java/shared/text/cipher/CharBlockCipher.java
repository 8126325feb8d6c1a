package shared.text.cipher;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class CharBlockCipher {
    public static void transform(char[] block, int[] key, boolean encrypt) {
    }
}
