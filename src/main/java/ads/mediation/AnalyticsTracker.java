/*
 * Keeps one ad waterfall per configured unit key and drives loading and showing through them.
 * Construction restores the last accepted raw config JSON from SharedPreferences into a
 * ConfigStore, then builds waterfalls from its units. fetchConfig pulls a Firebase Remote Config
 * value; a newer version rebuilds the waterfalls, and a failed fetch is retried after a delay.
 * showAd shows the first ready provider and arms a five-second timer that cancels it unless a
 * later show has replaced the waterfall's handler.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ads.interstitial.AdProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AnalyticsTracker {
    public static final Companion Companion = new Companion(null);

    /**
     * Keyed by the unit key from the config's units map; only rebuildWaterfalls replaces its
     * contents.
     */
    public final HashMap<String, AdWaterfall> waterfalls;

    public final ConfigStore configStore;

    public final IdChecker idChecker;

    /**
     * Volatile, so a tracker stored by getInstance is visible to other threads.
     */
    public static volatile AnalyticsTracker instance;

    public interface MediatorCallback {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the stored tracker, or builds one under the companion's lock when none is stored
         * yet; the context passed on that first call decides which preferences and stored config
         * are used.
         */
        public final AnalyticsTracker getInstance(Context context) {
            AnalyticsTracker tracker = AnalyticsTracker.instance;
            if (tracker == null) {
                synchronized (this) {
                    tracker = new AnalyticsTracker(context);
                    AnalyticsTracker.instance = tracker;
                }
            }
            return tracker;
        }
    }

    public AnalyticsTracker(Context context) {
        ConfigStore store = new ConfigStore(context);
        // updateConfig accepts this only if its version is higher than the default -100; otherwise
        // the empty default config stays and no waterfalls are built.
        String string = store.prefs.getString("AD_MEDIATION_raw_config", null);
        if (string != null) {
            store.updateConfig(string);
        }
        this.configStore = store;
        this.waterfalls = new HashMap<>();
        Context applicationContext = context.getApplicationContext();
        // IdChecker gets the application context rather than the caller's context.
        this.idChecker = new IdChecker(applicationContext);
        rebuildWaterfalls(context);
    }

    public final void loadAd(Activity activity, String unitId) {
        AdWaterfall waterfall = this.waterfalls.get(unitId);
        // Loads only after at least showingCondition.distance seconds have passed since
        // openedAtSeconds; e.g. with distance 60 and opened at 1000 s, a call at 1059 s does
        // nothing and one at 1060 s starts the waterfall at index 0.
        if (waterfall != null && System.currentTimeMillis() / 1000 - waterfall.openedAtSeconds >= waterfall.mUnitConfig.showingCondition.distance) {
            waterfall.loadNetwork(activity, 0);
        }
    }

    // Replaces the current waterfalls with ones built from the config, unless the config has no units.
    public final void rebuildWaterfalls(Context context) {
        // The new set is built first so the current waterfalls stay intact when the config has no
        // units.
        HashMap<String, AdWaterfall> hashMap = new HashMap<>();
        for (Map.Entry<String, ConfigStore.Config.AdUnit> entry : this.configStore.config.units.entrySet()) {
            hashMap.put(entry.getKey(), new AdWaterfall(this.idChecker, context, entry.getValue()));
        }
        if (!hashMap.isEmpty()) {
            Iterator<Map.Entry<String, AdWaterfall>> it = this.waterfalls.entrySet().iterator();
            while (it.hasNext()) {
                AdWaterfall value = it.next().getValue();
                // Every old waterfall's timers and providers are cancelled before it is dropped,
                // so none keeps running after the swap.
                value.cancelFailoverTimeout();
                value.cancelOpenedTimeout();
                Iterator<AdProvider> it2 = value.mAdNets.iterator();
                while (it2.hasNext()) {
                    it2.next().cancel();
                }
                value.mAdNets.clear();
            }
            this.waterfalls.clear();
            this.waterfalls.putAll(hashMap);
        }
    }

    public final void fetchConfig(Context context, MediatorCallback callback) {
        if (context == null) {
            // checkParameterIsNotNull throws on its own; the throw null after it is never reached.
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }
        ConfigStore store = this.configStore;
        MediatorConfigCallback configCallback = new MediatorConfigCallback(this, context, callback);
        // Bound to the calling thread's looper; both listeners post the callback through it, so
        // fetchConfig must be called on a thread that has a looper.
        Handler handler = new Handler();
        FirebaseApp.initializeApp(context);
        // fetch the remote config, then hand the result to the listeners on the main thread executor
        Task<Boolean> resultTask = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        ConfigFetchListener listener = new ConfigFetchListener<>(store, handler, configCallback);
        // The completion listener acts only on success, so a failed fetch reaches the callback
        // only through the failure listener.
        resultTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        FetchFailureListener failureListener = new FetchFailureListener(store, handler, configCallback);
        resultTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    public final void showAd(Activity activity, String unitId) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            throw null;
        }
        AdWaterfall waterfall = this.waterfalls.get(unitId);
        if (waterfall != null) {
            // Providers are tried in waterfall order, stopping at the first whose isReady is true;
            // if none is ready, nothing is shown.
            Iterator<AdProvider> iterator = waterfall.mAdNets.iterator();
            AdProvider provider;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                provider = iterator.next();
            } while (!provider.isReady());
            provider.show(activity);
            // Clears any earlier opened timer before arming a new one.
            waterfall.cancelOpenedTimeout();
            Handler handler = new Handler();
            handler.postDelayed(new CancelRunnable(handler, waterfall, provider), 5000L);
            // Storing the handler lets CancelRunnable tell whether its timer is still the latest
            // one.
            waterfall.openedHandler = handler;
        }
    }
}
