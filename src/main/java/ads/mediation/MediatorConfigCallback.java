/*
 * Hands ConfigStore results back to AnalyticsTracker. A newly accepted config rebuilds the
 * waterfalls with the stored context, and a failed fetch schedules a RetryTask two seconds later.
 * With FetchFailureListener's 200 ms delay, each failed attempt is followed by a new fetch about
 * 2.2 seconds later, with no limit on the number of retries.
 */
package ads.mediation;

import android.content.Context;
import android.os.Handler;

import dc.com.dumpad.pro.Application;

import kotlin.jvm.internal.Intrinsics;

public final class MediatorConfigCallback implements ConfigStore.ConfigCallback {

    public final AnalyticsTracker tracker;

    public final Context context;

    public final AnalyticsTracker.MediatorCallback callback;

    public MediatorConfigCallback(AnalyticsTracker analyticsTracker, Context context, AnalyticsTracker.MediatorCallback mediatorCallback) {
        this.tracker = analyticsTracker;
        this.context = context;
        this.callback = mediatorCallback;
    }

    @Override
    public void onConfigLoaded(ConfigStore configStore, boolean hasNewVersion) {
        if (configStore == null) {
            Intrinsics.checkParameterIsNotNull(configStore, "sender");
            throw null;
        }
        if (hasNewVersion) {
            this.tracker.rebuildWaterfalls(this.context);
        }
        // the callback is expected to be the application's own implementation
        Application.MediationCallback appCallback = (Application.MediationCallback) this.callback;
        if (appCallback == null) {
            throw null;
        }
    }

    @Override
    public void onConfigFailed(ConfigStore configStore, Exception exc) {
        if (configStore != null) {
            // Runs on the thread that called fetchConfig, since the failure is posted through that
            // thread's handler, so the retry is queued there too.
            new Handler().postDelayed(new RetryTask(this), 2000L);
        } else {
            Intrinsics.checkParameterIsNotNull(configStore, "sender");
            throw null;
        }
    }
}
