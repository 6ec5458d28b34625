/*
 * Keeps one lazily made shared instance, synchronized so concurrent first calls get the same one;
 * logEvent writes the event and params at info level under the tag "Analytics".
 */
package dc.com.dumpad.pro.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Writes the app's events and their parameters to the log.
 */
public class Analytics {

    private static Analytics instance;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(String event, String... params) {
        Log.i("Analytics", event + " " + Arrays.toString(params));
    }
}
