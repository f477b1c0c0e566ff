/*
 * Stand-in for Firebase Realtime Database's Query: a place in the tree, optionally ordered by a
 * child or by key, and filtered by equalTo.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    /** A child name, or null for the key. */
    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    public Query orderByKey() {
        return new Query(database, path, null, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /**
     * Listeners here never get onCancelled; Firebase calls it when, for example, reading is
     * denied.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener, true));
        return listener;
    }

    /**
     * Removes this listener from every query in the database, whereas Firebase removes it only
     * from this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(new Registration(this, listener, false));
    }

    DataSnapshot snapshot() {
        synchronized (database) {
            String key = path.isEmpty() ? null : path.get(path.size() - 1);
            Object value = DatabaseReference.copy(DatabaseReference.find(database.root, path));
            if (value instanceof Map && equalTo != null) {
                Map<String, Object> matching = new LinkedHashMap<>();
                for (Map.Entry<String, Object> child : sorted((Map<String, Object>) value)) {
                    // With no order set, equalTo compares keys here; Firebase would order and
                    // compare by priority.
                    Object compared = orderBy == null ? child.getKey()
                            : child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                    if (equalTo.equals(compared)) {
                        matching.put(child.getKey(), child.getValue());
                    }
                }
                value = matching.isEmpty() ? null : matching;
            } else if (value instanceof Map) {
                Map<String, Object> ordered = new LinkedHashMap<>();
                for (Map.Entry<String, Object> child : sorted((Map<String, Object>) value)) {
                    ordered.put(child.getKey(), child.getValue());
                }
                value = ordered;
            }
            return new DataSnapshot(key, value);
        }
    }

    /**
     * Key order here is plain string order from the TreeMap, so "10" comes before "2"; Firebase
     * puts integer keys first in numeric order.
     */
    private List<Map.Entry<String, Object>> sorted(Map<String, Object> children) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>(children.entrySet());
        if (orderBy != null) {
            entries.sort((a, b) -> compare(childOf(a.getValue()), childOf(b.getValue())));
        }
        return entries;
    }

    private Object childOf(Object value) {
        return value instanceof Map ? ((Map<?, ?>) value).get(orderBy) : null;
    }

    /** Firebase's order: missing values, false, true, numbers, then strings. */
    private static int compare(Object a, Object b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB || rankA == 0) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean persistent;
        String last;

        Registration(Query query, ValueEventListener listener, boolean persistent) {
            this.query = query;
            this.listener = listener;
            this.persistent = persistent;
        }
    }
}
