// Stand-in for Firebase Remote Config (firebase-config is not served): fetchAndActivate reads the
// parameters, a JSON object of name to value, from <databaseUrl>/remote_config.json on the backend
// stand-in, and getString answers from what was activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Completes true once the server's parameters are active; fails when the read fails. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        FirebaseDatabase.getInstance().getReference("remote_config").get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                source.setException(task.getException());
                return;
            }
            synchronized (active) {
                active.clear();
                for (DataSnapshot parameter : task.getResult().getChildren()) {
                    active.put(parameter.getKey(), String.valueOf(parameter.getValue()));
                }
            }
            source.setResult(true);
        });
        return source.getTask();
    }

    public String getString(String key) {
        synchronized (active) {
            String value = active.get(key);
            return value == null ? "" : value;
        }
    }
}
