// Stand-in for the Firebase Realtime Database: a path into FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder();
        for (String key : (path + "/" + pathString).split("/")) {
            if (!key.isEmpty()) joined.append(joined.length() > 0 ? "/" : "").append(key);
        }
        return new DatabaseReference(database, joined.toString());
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    // The whole tree is always held in memory.
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Returns nothing here; Firebase's setValue returns a Task.
     */
    public void setValue(Object value) {
        updateChildren(Collections.singletonMap("", value), null);
    }

    public void removeValue() {
        setValue(null);
    }

    // Each key may be a path below this one; listeners hear of the whole update once.
    public void updateChildren(Map<String, Object> update, final CompletionListener listener) {
        Set<String> paths = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            String target = child(entry.getKey()).path;
            database.write(target, entry.getValue());
            paths.add(target);
        }
        database.changed(paths);
        if (listener != null) {
            database.post(() -> listener.onComplete(null, this));
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // The stub keys listeners by object, so adding the same listener at a second path moves
        // it; Firebase attaches it at both paths.
        database.listen(listener, path);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listen(listener, null);
    }
}
