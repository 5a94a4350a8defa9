package com.google.firebase.perf.network;

import java.net.URLConnection;

/** Stand-in for the performance library's connection wrapper: hands the connection back as it is. */
public final class FirebasePerfUrlConnection {
    /**
     * Returns it unwrapped, unlike Firebase Performance, which wraps it to record network timing.
     */
    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
