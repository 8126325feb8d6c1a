package text.decoder.cipher;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class GridCipher {
    public static int rowOf(int c, int size) {
        return c;
    }

    public static int columnOf(int c, int size) {
        return c;
    }

    public static int shift(int i, int size) {
        return i;
    }

    public static int cellIndex(int row, int column, int size) {
        return row;
    }
}
