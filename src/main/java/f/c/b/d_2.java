package f.c.b;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class d_2 {
    private d_2() {
    }

    public static void a(char[] block, int[] key, boolean encrypt) {
    }
}
