/*
 * Asks the shared AnalyticsTracker to load an ad on every resume and to show one after each back
 * press, passing this activity and the string "0" each time.
 */
package app.ui;

import ads.mediation.AnalyticsTracker;
import dc.com.dumpad.pro.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // The exit event is sent after the base class has handled the press.
        super.onBackPressed();
        trackExit();
    }

    public void trackScreenView() {
        AnalyticsTracker tracker = AnalyticsTracker.Companion.getInstance(MainActivity.this);
        getClass().getSimpleName();
        tracker.loadAd(this, "0");
    }
    
    public void trackExit() {
        AnalyticsTracker tracker = AnalyticsTracker.Companion.getInstance(MainActivity.this);
        getClass().getSimpleName();
        tracker.showAd(this, "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class resume, including the first resume after creation.
        trackScreenView();
    }
}
