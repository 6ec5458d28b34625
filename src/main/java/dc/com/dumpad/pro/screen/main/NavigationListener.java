/*
 * Turns bottom navigation selections into fragment switches on the owning MainActivity, where each
 * known item shows its fragment and sets an upper-case title.
 */
package dc.com.dumpad.pro.screen.main;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.screen.main.ui.myrecord.MyRecordFragment;

class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    final MainActivity mainActivity;

    NavigationListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Home and favorite also call pause on the third fragment; the record tab does not.
        switch (item.getItemId()) {
            case R.id.navigation_home: {
                MainActivity.showFragment(mainActivity, mainActivity.firstFragment);
                // Home takes its title from a string resource, while the other tabs use the menu
                // item's own title.
                mainActivity.setTitle(mainActivity.getString(R.string.title_home).toUpperCase());
                // The catch swallows any pause failure so switching tabs still works.
                try {
                    ((MyRecordFragment) mainActivity.thirdFragment).pause();
                } catch (Exception e) {
                }
                return true;
            }
            case R.id.navigation_favorite: {
                MainActivity.showFragment(mainActivity, mainActivity.secondFragment);
                mainActivity.setTitle(item.getTitle().toString().toUpperCase());
                try {
                    ((MyRecordFragment) mainActivity.thirdFragment).pause();
                } catch (Exception e) {
                }
                return true;
            }

            case R.id.navigation_record: {
                MainActivity.showFragment(mainActivity, mainActivity.thirdFragment);
                mainActivity.setTitle(item.getTitle().toString().toUpperCase());
                return true;
            }
        }
        // Any other id returns false, which tells BottomNavigationView not to mark that item
        // selected.
        return false;
    }
}
