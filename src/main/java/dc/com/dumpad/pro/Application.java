package dc.com.dumpad.pro;

import ads.mediation.AnalyticsTracker;

/**
 * The app: holds its instance for the code that needs a context.
 */
public class Application extends android.app.Application {
    public static Application instance;
    public static java.util.ArrayList<app.model.VideoItem> recordings;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTracker.Companion.getInstance(this).fetchConfig(this, new MediationCallback());
    }

    /**
     * The app's side of the ad mediator's config fetch.
     */
    public static class MediationCallback implements AnalyticsTracker.MediatorCallback {
    }
}
