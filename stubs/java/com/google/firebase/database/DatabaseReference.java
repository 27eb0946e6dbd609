// Stand-in for firebase-database's DatabaseReference: a path under the database URL.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Nothing is kept offline here. */
    public void keepSynced(boolean keepSynced) {
    }

    /** One read of this path; the task fails with the read's DatabaseException. */
    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        database.read(path, (snapshot, error) -> {
            if (error != null) {
                source.setException(error.toException());
            } else {
                source.setResult(snapshot);
            }
        });
        return source.getTask();
    }

    /** Reads the path once and reports it to the listener on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.read(path, (snapshot, error) -> {
            if (error != null) {
                listener.onCancelled(error);
            } else {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }
}
