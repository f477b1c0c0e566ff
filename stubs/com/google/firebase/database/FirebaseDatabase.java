/*
 * Stand-in for Firebase Realtime Database (not served here): one live tree per process, kept in
 * memory. Values are maps, strings, numbers and booleans; listeners hear on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    synchronized void register(Query.Registration registration) {
        if (registration.persistent) {
            registrations.add(registration);
        }
        deliver(registration, registration.query.snapshot());
    }

    synchronized void unregister(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    /**
     * After a write, every persistent listener whose data changed hears the new data.
     */
    synchronized void changed() {
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            DataSnapshot snapshot = registration.query.snapshot();
            if (!snapshot.toString().equals(registration.last)) {
                deliver(registration, snapshot);
            }
        }
    }

    private void deliver(Query.Registration registration, DataSnapshot snapshot) {
        registration.last = snapshot.toString();
        mainHandler.post(() -> {
            if (!registration.persistent || registrations.contains(registration)) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }
}
