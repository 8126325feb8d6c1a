package app.text.cipher;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class CharKeyStream {
    private CharKeyStream() {
    }

    public static void advance(Object key, Object state, long index) {
    }
}
