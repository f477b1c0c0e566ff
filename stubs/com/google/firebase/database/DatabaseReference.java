/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: writes into the in-memory tree of
 * FirebaseDatabase and tells its listeners.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            // Firebase skips empty segments, as from a leading or doubled slash; this stub throws
            // on them.
            if (part.isEmpty() || part.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid path: " + pathString);
            }
            childPath.add(part);
        }
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        // Conversion goes through Gson's fields, not Firebase's own mapper, so getters and
        // annotations such as Exclude are not honoured.
        Object stored = value == null ? null : fromJson(new Gson().toJsonTree(value));
        synchronized (database) {
            if (path.isEmpty()) {
                database.root.clear();
                // Firebase would store a non-map value at the root; here it just empties the tree.
                if (stored instanceof Map) {
                    database.root.putAll((Map<String, Object>) stored);
                }
            } else {
                Map<String, Object> node = database.root;
                for (String part : path.subList(0, path.size() - 1)) {
                    Object next = node.get(part);
                    if (!(next instanceof Map)) {
                        if (stored == null) {
                            return Tasks.forResult(null);
                        }
                        next = new TreeMap<String, Object>();
                        node.put(part, next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (stored == null || (stored instanceof Map && ((Map<?, ?>) stored).isEmpty())) {
                    node.remove(getKey());
                } else {
                    node.put(getKey(), stored);
                }
                prune(database.root, path.subList(0, path.size() - 1));
            }
            database.changed();
        }
        // Already complete on return, unlike Firebase, whose task waits for the server.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Drops the maps that a removal left empty, as Firebase keeps no empty node. */
    private static void prune(Map<String, Object> node, List<String> path) {
        if (path.isEmpty()) {
            return;
        }
        Object child = node.get(path.get(0));
        if (child instanceof Map) {
            prune((Map<String, Object>) child, path.subList(1, path.size()));
            if (((Map<?, ?>) child).isEmpty()) {
                node.remove(path.get(0));
            }
        }
    }

    static Object find(Map<String, Object> root, List<String> path) {
        Object node = root;
        for (String part : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    static Object copy(Object value) {
        return value == null ? null : fromJson(new Gson().toJsonTree(value));
    }

    /** Maps become sorted maps, whole numbers Longs, other numbers Doubles. */
    private static Object fromJson(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    map.put(entry.getKey(), fromJson(entry.getValue()));
                }
            }
            return map;
        }
        if (element.isJsonArray()) {
            Map<String, Object> map = new TreeMap<>();
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                // A null element is kept as a null entry; Firebase stores nothing for null.
                map.put(String.valueOf(i), fromJson(element.getAsJsonArray().get(i)));
            }
            return map;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) && !primitive.getAsString().contains(".") ? (Object) primitive.getAsLong() : (Object) number;
        }
        return primitive.getAsString();
    }
}
