package support.text.codec;

/**
 * Hidden-string decoder: left as a non-decoding stand-in (the project decodes none of its hidden
 * strings here); every call leaves its input as it is.
 */
public final class GridMath {
    public static int column(int c, int size) {
        return c;
    }

    public static int row(int c, int size) {
        return c;
    }

    public static int next(int i, int size) {
        return i;
    }

    public static int cell(int column, int row, int size) {
        return column;
    }
}
