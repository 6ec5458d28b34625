/*
 * Hosts the main screen, where a bottom navigation bar switches among three fragments in one
 * container and only one is visible at a time. onCreate adds each fragment hidden, or reuses it by
 * tag after recreation, then selects a tab; the selection reaches showFragment through
 * NavigationListener. The selected item id is saved and restored under the "index" key. onCreate
 * also counts launches in the feedback dialog's preferences and shows that dialog from the second
 * launch on.
 */
package dc.com.dumpad.pro.screen.main;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;

import dc.com.dumpad.pro.R;

import ads.mediation.AnalyticsTracker;
import dc.com.dumpad.pro.dialog.feedback.DialogFeedback;
import app.song.list.SongListFragment;
import app.song.record.RecordFragment;
import dc.com.dumpad.pro.screen.main.ui.myrecord.MyRecordFragment;

import java.util.List;

public class MainActivity extends app.ui.MainActivity {

    /**
     * Set in onCreate to the fragment found or added under the tags "fragment1" to "fragment3";
     * NavigationListener reads these fields to pick what to show.
     */
    public Fragment firstFragment;
    public Fragment secondFragment;
    public Fragment thirdFragment;

    public BottomNavigationView navigationView;
    public Snackbar snackbar;
    public NavigationListener navigationListener = new NavigationListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigationView = findViewById(R.id.navigation);
        // The listener is registered before the selection at the end of onCreate, so that
        // selection reaches it and a fragment is shown.
        navigationView.setOnNavigationItemSelectedListener(navigationListener);

        // After a configuration change the fragment manager restores fragments itself, so looking
        // them up by tag first keeps a second copy out of the container.
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("fragment1");
        if (fragment1 == null) {
            fragment1 = new SongListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.customPanel, fragment1, "fragment1");
            // Added hidden so nothing shows until a tab is selected.
            transaction.hide(fragment1);
            transaction.commit();
        }
        this.firstFragment = fragment1;

        Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("fragment2");
        if (fragment2 == null) {
            fragment2 = new RecordFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.customPanel, fragment2, "fragment2");
            transaction.hide(fragment2);
            transaction.commit();
        }
        this.secondFragment = fragment2;

        Fragment fragment3 = getSupportFragmentManager().findFragmentByTag("fragment3");
        if (fragment3 == null) {
            fragment3 = new MyRecordFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.customPanel, fragment3, "fragment3");
            transaction.hide(fragment3);
            transaction.commit();
        }
        this.thirdFragment = fragment3;

        if (savedInstanceState != null) {
            // Holds a menu item id, not a position, as onSaveInstanceState writes it.
            int index = savedInstanceState.getInt("index");
            navigationView.setSelectedItemId(index);
        } else {
            navigationView.setSelectedItemId(R.id.navigation_home);
        }

        DialogFeedback dialogFeedback = new DialogFeedback(this, "feedback@app.example");
        dialogFeedback.responseMessage = getString(R.string.s4);
        dialogFeedback.appName = getString(R.string.app_name);
        dialogFeedback.showDeviceInfo = true;
        dialogFeedback.days = 4;
        dialogFeedback.color = Color.parseColor("#F9DB22");
        dialogFeedback.build();

        // Increase number of onCreate call
        SharedPreferences.Editor editor = dialogFeedback.preferences.edit();
        // Counts every onCreate, recreations included: the first launch stores 1 and shows
        // nothing, and the second stores 2 and passes the check below.
        int numOfAccess = dialogFeedback.preferences.getInt("numOfAccess", 0) + 1;
        editor.putInt("numOfAccess", numOfAccess);
        editor.apply();

        // Call a feedback dialog
        if (numOfAccess >= 2 && !dialogFeedback.preferences.getBoolean("disabled", false)) {
            // The dialog appears on every onCreate from the second on, until the "disabled"
            // preference is true.
            dialogFeedback.build();
            dialogFeedback.dialog.show();
        }

    }

    @Override
    public void trackScreenView() {
        AnalyticsTracker.Companion.getInstance(this)
                .loadAd(this, "0");
    }

    @Override
    public void trackExit() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected item id for onCreate to pass back to setSelectedItemId.
        outState.putInt("index", navigationView.getSelectedItemId());

    }

    @Override
    public void onBackPressed() {
        // Made on the first back press and reused afterwards.
        if (null == snackbar) {
            snackbar = Snackbar.make(findViewById(R.id.contentView), "Tap again to Exit", Snackbar.LENGTH_SHORT);
        }
        // A second press while the hint is still on screen falls through to normal back handling;
        // otherwise the press only shows the hint.
        if (snackbar.isShown()) {
            super.onBackPressed();
        } else {
            snackbar.show();
        }
    }

    public static void showFragment(MainActivity activity, Fragment show) {
        // Hides every fragment the manager holds, not only the three tabs, then shows the given
        // one, all in a single transaction.
        final List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        transaction.show(show);
        transaction.commit();
    }
}
