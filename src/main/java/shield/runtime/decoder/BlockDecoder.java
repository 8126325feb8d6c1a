package shield.runtime.decoder;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class BlockDecoder {
    public static void decodeBlock(char[] block, int[] key, boolean encrypt) {
    }
}
