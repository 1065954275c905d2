// Stand-in for the Firebase Realtime Database: the tree is JSON in memory; a value listener gets
// its path's data on the main thread when added and after each change above or below it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Gson gson = new Gson();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private JsonObject root = new JsonObject();
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static JsonElement find(JsonElement node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return node;
    }

    // Keys sort in the order they were made: the time, then a counter.
    String pushKey() {
        // Digits and a per-run counter here; Firebase push IDs are 20 characters of timestamp and
        // random letters.
        return String.format("-%013d%07d", System.currentTimeMillis(), ++pushCount);
    }

    void write(String path, Object value) {
        JsonElement json = gson.toJsonTree(value);
        if (path.isEmpty()) {
            root = json instanceof JsonObject ? (JsonObject) json : new JsonObject();
            return;
        }
        JsonObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof JsonObject)) node.add(keys[i], new JsonObject());
            node = node.getAsJsonObject(keys[i]);
        }
        // Removal leaves empty parent objects and stores empty objects as written; Firebase keeps
        // no empty nodes.
        if (json.isJsonNull()) node.remove(keys[keys.length - 1]);
        else node.add(keys[keys.length - 1], json);
    }

    void listen(ValueEventListener listener, String path) {
        if (path == null) {
            listeners.remove(listener);
            return;
        }
        listeners.put(listener, path);
        deliver(listener);
    }

    void changed(Collection<String> paths) {
        for (Map.Entry<ValueEventListener, String> entry : new ArrayList<>(listeners.entrySet())) {
            for (String path : paths) {
                if (isUnder(path, entry.getValue()) || isUnder(entry.getValue(), path)) {
                    deliver(entry.getKey());
                    break;
                }
            }
        }
    }

    private static boolean isUnder(String path, String parent) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    private void deliver(final ValueEventListener listener) {
        post(() -> {
            String path = listeners.get(listener);
            if (path == null) return;
            JsonElement value = find(root, path);
            listener.onDataChange(new DataSnapshot(new DatabaseReference(this, path).getKey(),
                    value == null ? null : value.deepCopy()));
        });
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
