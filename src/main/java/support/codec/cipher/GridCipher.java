package support.codec.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class GridCipher {
    private GridCipher() {
    }

    public static int rowOf(long c, long key) {
        return (int) c;
    }

    public static int columnOf(long c, long key) {
        return 0;
    }

    public static int nextOf(long index, long key) {
        return (int) index;
    }

    public static int cellAt(long row, long column, long key) {
        return (int) (row + column);
    }
}
