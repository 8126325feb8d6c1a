package c.c.a;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class e_2 {
    private e_2() {
    }

    public static char[] a(long key, char[] chars) {
        return chars;
    }
}
