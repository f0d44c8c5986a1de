package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Cloud Messaging (push service not rebuilt): there is no messaging
 * service here, so a topic subscription fails.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>(new IllegalStateException("no messaging service here: topic " + topic + " not subscribed"));
    }
}
