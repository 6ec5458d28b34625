/*
 * Stand-in for Firebase Remote Config (firebase is not served here). fetchAndActivate fetches the
 * parameters as one JSON object from the URL in the system property "firebase.remoteconfig.url"
 * and makes them the active values; with no setting, or when the fetch fails, the task fails.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String URL_SETTING = "firebase.remoteconfig.url";

    private static FirebaseRemoteConfig instance;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // No check is made that FirebaseApp was initialized here. Firebase's getInstance throws
        // IllegalStateException when the default app is missing.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            String url = System.getProperty(URL_SETTING);
            if (url == null) {
                throw new IOException("No remote config URL is set (" + URL_SETTING + ")");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject values = JsonParser.parseReader(reader).getAsJsonObject();
                synchronized (active) {
                    active.clear();
                    for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                        JsonElement value = entry.getValue();
                        active.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
                // This stub always answers true, even when the fetched values equal the active
                // ones. Firebase gives false when the fetched configs were already activated.
                return true;
            } finally {
                connection.disconnect();
            }
        });
    }

    public String getString(String key) {
        synchronized (active) {
            String value = active.get(key);
            return value == null ? "" : value;
        }
    }
}
