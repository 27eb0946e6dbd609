// Stand-in for the Firebase Realtime Database client (firebase-database is not served).
// It reads <databaseUrl>/<path>.json from the backend stand-in (stubs/java/backend) over HTTP,
// off the main thread, and hands results to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseDatabase {
    private static final ExecutorService READS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "database-read");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String url;

    private FirebaseDatabase(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Nothing is cached on disk here; every read goes to the server. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    interface Result {
        void deliver(DataSnapshot snapshot, DatabaseError error);
    }

    /** GETs path off the main thread and delivers the snapshot or the error on the main thread. */
    void read(String path, Result result) {
        READS.execute(() -> {
            DataSnapshot snapshot = null;
            DatabaseError error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path + ".json").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    JsonElement json = JsonParser.parseReader(reader);
                    String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
                    snapshot = new DataSnapshot(key, DataSnapshot.toValue(json));
                }
            } catch (Exception e) {
                error = new DatabaseError(e.toString());
            }
            DataSnapshot found = snapshot;
            DatabaseError failed = error;
            MAIN.post(() -> result.deliver(found, failed));
        });
    }
}
