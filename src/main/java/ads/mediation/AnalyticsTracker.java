package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import d.g.b.c.j.f0;
import d.g.b.c.j.h_2;
import d.g.b.c.j.j_2;
import d.g.c.s.n.k_2;

import ads.interstitial.AdProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AnalyticsTracker {
    public static final Companion Companion = new Companion(null);

    public final HashMap<String, AdWaterfall> waterfalls;

    public final ConfigStore configStore;

    public final IdChecker idChecker;

    public static volatile AnalyticsTracker instance;

    public interface MediatorCallback {
    }

    public static final class Companion {
        public Companion(j.m.c.f_2 marker) {
        }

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
        String string = store.prefs.getString("AD_MEDIATION_raw_config", null);
        if (string != null) {
            j.m.c.g_2.b(string, "it");
            store.updateConfig(string);
        }
        this.configStore = store;
        this.waterfalls = new HashMap<>();
        Context applicationContext = context.getApplicationContext();
        j.m.c.g_2.b(applicationContext, "context.applicationContext");
        this.idChecker = new IdChecker(applicationContext);
        rebuildWaterfalls(context);
    }

    public final void loadAd(Activity activity, String unitId) {
        AdWaterfall waterfall = this.waterfalls.get(unitId);
        if (waterfall != null && System.currentTimeMillis() / 1000 - waterfall.lastShowTime >= waterfall.adUnit.showingCondition.distance) {
            waterfall.load(activity, 0);
        }
    }

    // Replaces the current waterfalls with ones built from the config, unless the config has no units.
    public final void rebuildWaterfalls(Context context) {
        HashMap<String, AdWaterfall> hashMap = new HashMap<>();
        for (Map.Entry<String, ConfigStore.Config.AdUnit> entry : this.configStore.config.units.entrySet()) {
            hashMap.put(entry.getKey(), new AdWaterfall(this.idChecker, context, entry.getValue()));
        }
        if (!hashMap.isEmpty()) {
            Iterator<Map.Entry<String, AdWaterfall>> it = this.waterfalls.entrySet().iterator();
            while (it.hasNext()) {
                AdWaterfall value = it.next().getValue();
                value.stop();
                value.cancelPending();
                Iterator<AdProvider> it2 = value.providers.iterator();
                while (it2.hasNext()) {
                    it2.next().cancel();
                }
                value.providers.clear();
            }
            this.waterfalls.clear();
            this.waterfalls.putAll(hashMap);
        }
    }

    public final void fetchConfig(Context context, MediatorCallback callback) {
        if (context == null) {
            j.m.c.g_2.e("context");
            throw null;
        }
        if (callback == null) {
            j.m.c.g_2.e("callback");
            throw null;
        }
        ConfigStore store = this.configStore;
        MediatorConfigCallback configCallback = new MediatorConfigCallback(this, context, callback);
        Handler handler = new Handler();
        d.g.c.c_2.e(context);
        // fetch the remote config, then hand the result to the listeners on the main thread executor
        d.g.c.s.e_2 remoteConfig = d.g.c.s.e_2.a();
        k_2 fetchHandler = remoteConfig.f;
        long minimumInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k_2.j);
        long interval = fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false) ? 0L : minimumInterval;
        h_2 fetchTask = fetchHandler.f.b().f(fetchHandler.c, cacheTask -> k_2.b(fetchHandler, interval, cacheTask));
        d.g.c.s.d_2 activateStep = d.g.c.s.d_2.a;
        h_2 activateTask = ((f0) fetchTask).k(j_2.a, activateStep).k(remoteConfig.b, new d.g.c.s.b_2(remoteConfig));
        ConfigFetchListener listener = new ConfigFetchListener<>(store, handler, configCallback);
        f0 resultTask = (f0) activateTask;
        resultTask.b(j_2.a, listener);
        FetchFailureListener failureListener = new FetchFailureListener(store, handler, configCallback);
        resultTask.c(j_2.a, failureListener);
    }

    public final void showAd(Activity activity, String unitId) {
        if (activity == null) {
            j.m.c.g_2.e("activity");
            throw null;
        }
        AdWaterfall waterfall = this.waterfalls.get(unitId);
        if (waterfall != null) {
            Iterator<AdProvider> iterator = waterfall.providers.iterator();
            AdProvider provider;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                provider = iterator.next();
            } while (!provider.isLoaded());
            provider.show(activity);
            waterfall.cancelPending();
            Handler handler = new Handler();
            handler.postDelayed(new CancelRunnable(handler, waterfall, provider), 5000L);
            waterfall.cancelHandler = handler;
        }
    }
}
