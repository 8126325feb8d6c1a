package shield.runtime.decoder;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class CharDecoder {
    public static char[] decode(long key, char[] chars) {
        return chars;
    }
}
