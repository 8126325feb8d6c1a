package common.strings.codec;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class CharPairCodec {
    public static void decode(char[] pair, char a, char b, char c, char d) {
    }
}
