package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the messaging service's entry point. There is no messaging server: subscribing to
 * a topic gives a task that has already succeeded.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Done at once, unlike Firebase, which first contacts its server.
     */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
