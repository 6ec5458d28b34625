package dc.com.dumpad.pro.base;

import android.os.Bundle;

import dc.com.dumpad.pro.admanager.Event;
import dc.com.dumpad.pro.admanager.InterAdManager;

public class BaseAdActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must run first so the activity is set up before the ad manager receives
        // it.
        super.onCreate(savedInstanceState);

        // event code sent when the activity is created
        InterAdManager.Companion.getInstance(this).action(this,
                new Event(this.getClass().getSimpleName(),
                        8));
    }

    @Override
    protected void onResume() {
        // The base call runs first so the activity is resumed before the event is reported.
        super.onResume();

        // event code sent when the activity resumes
        InterAdManager.Companion.getInstance(this).action(this,
                new Event(this.getClass().getSimpleName(),
                        9));
    }

    @Override
    public void onBackPressed() {
        // The event is sent after the base back handling, so it fires even when that call finishes
        // the activity.
        super.onBackPressed();

        // event code sent on back press
        InterAdManager.Companion.getInstance(this).action(this,
                new Event(this.getClass().getSimpleName(),
                        5));
    }
}
