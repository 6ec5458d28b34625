package app.ui;

import app.analytics.AnalyticsTracker;

/**
 * Tracks a screen view on every resume and an exit event on every back press.
 */
public class MainActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // The exit event is sent after the guard has handled the press.
        ExitGuard.handleBackPress();
        trackExit();
    }

    public void trackScreenView() {
        AnalyticsTracker tracker = AnalyticsTracker.Factory.create(MainActivity.this);
        getClass().getSimpleName();
        tracker.trackScreen(this, "0");
    }
    
    public void trackExit() {
        AnalyticsTracker tracker = AnalyticsTracker.Factory.create(MainActivity.this);
        getClass().getSimpleName();
        tracker.trackEvent(this, "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreenView();
    }
}
