// Stand-in for Firebase Performance (a monitoring service that can't be had here): a connection is
// returned as it is given, unmeasured.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
