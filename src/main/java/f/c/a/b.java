package f.c.a;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class b {
    private b() {
    }

    public static char[] a(Object key, char[] chars) {
        return chars;
    }
}
