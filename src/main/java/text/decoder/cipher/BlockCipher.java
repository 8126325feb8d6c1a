package text.decoder.cipher;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class BlockCipher {
    public static void decryptBlock(char[] block, int[] key, boolean encrypt) {
    }
}
