package f.c.b;

/**
 * Hidden-string decoder of the first commit (the grid of a pairwise substitution), missing here:
 * it leaves its input as it is (no decoding): a char is its own row and column, a shift moves
 * nothing, and a cell is its row.
 */
public final class f_2 {
    private f_2() {
    }

    public static int c(char ch, char key) {
        return ch;
    }

    public static int a(char ch, char key) {
        return ch;
    }

    public static int b(int index, char key) {
        return index;
    }

    public static int a(int row, int column, char key) {
        return row;
    }
}
