// Plain stand-in for Firebase Performance Monitoring's URL connection wrapper (a monitoring agent,
// not served here): it hands back the connection unchanged, so the app's requests run as they are.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
