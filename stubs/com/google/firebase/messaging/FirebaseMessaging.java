package com.google.firebase.messaging;

import c.b.b.b.i.i_2;

/**
 * Stand-in for the messaging service's entry point. There is no messaging server: subscribing to
 * a topic gives a task that has already succeeded.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public i_2 subscribeToTopic(String topic) {
        return new i_2(true);
    }
}
