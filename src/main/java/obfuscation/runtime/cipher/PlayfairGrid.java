package obfuscation.runtime.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class PlayfairGrid {
    private PlayfairGrid() {
    }

    public static int row(long c, long key) {
        return (int) c;
    }

    public static int column(long c, long key) {
        return 0;
    }

    public static int next(long index, long key) {
        return (int) index;
    }

    public static int cellIndex(long row, long column, long key) {
        return (int) (row + column);
    }
}
