// Stand-in for Firebase's FirebaseMessaging: no push server here; it keeps the install's subscribed topics in preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlike Firebase, subscribing reaches no server: each change only writes a new copy of the topic
 * set to preferences, so the set read from preferences is never edited in place.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        Set<String> topics = new HashSet<>(getSubscribedTopics());
        topics.add(topic);
        prefs().edit().putStringSet("topics", topics).apply();
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        Set<String> topics = new HashSet<>(getSubscribedTopics());
        topics.remove(topic);
        prefs().edit().putStringSet("topics", topics).apply();
    }

    /** The topics subscribed to now. */
    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(prefs().getStringSet("topics", Collections.<String>emptySet()));
    }

    private static SharedPreferences prefs() {
        return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }
}
