// Stand-in for Firebase Performance Monitoring (not served on Maven Central): instrument() hands the
// connection back as it is, so the diag upload runs without the performance SDK.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
