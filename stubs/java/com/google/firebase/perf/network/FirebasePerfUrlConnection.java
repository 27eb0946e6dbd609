// Stand-in for Firebase Performance Monitoring (firebase-perf is not served): nothing is
// measured, the connection is handed back as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
