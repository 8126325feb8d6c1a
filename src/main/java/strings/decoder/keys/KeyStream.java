package strings.decoder.keys;

/** Hidden-string decoder of the first commit, missing here: it leaves its input as it is (no decoding). */
public final class KeyStream {
    private KeyStream() {
    }

    public static void advance(Object key, Object state, long index) {
    }
}
