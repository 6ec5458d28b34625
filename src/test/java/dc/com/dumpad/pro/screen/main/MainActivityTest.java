/*
 * Robolectric tests for the main screen, run against a KitHost that serves the kit list. They
 * cover the home list's order, the song dialog on long press and the download on tap, tab
 * switching that keeps all three fragments in one container, back pressed twice to leave, and the
 * feedback dialog from the second start on. setUp clears the cached AppDB and DrumAPI singletons
 * so that each test builds them for its own host, and tearDown closes that host.
 */
package dc.com.dumpad.pro.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dialog.SongDialogFragment;
import app.song.list.SongListFragment;
import app.song.record.RecordFragment;
import dc.com.dumpad.pro.KitHost;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.api.DrumAPI;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.screen.main.ui.myrecord.MyRecordFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private KitHost host;

    @Before
    public void setUp() throws Exception {
        // Drops the database kept from an earlier test.
        AppDB.appDB = null;
        host = new KitHost();
        // DrumAPI keeps the base URL it was first made with: make it anew for this host
        Field instance = DrumAPI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next DrumAPI use build a new instance.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void homeListsTheKitsInOrderAndDownloadsATappedOne() throws Exception {
        MainActivity activity = start();
        SongListFragment home = (SongListFragment) activity.firstFragment;
        // The list fills in asynchronously; this waits until all four kits are in.
        KitHost.await(() -> home.adapter.getData().size() == 4);

        List<String> ids = new ArrayList<>();
        for (Song song : home.adapter.getData()) {
            ids.add(song.id);
        }
        // light (63 before 62 by orderBy), medium, hard
        assertEquals(List.of("63", "62", "64", "65"), ids);
        assertEquals("HOME", activity.getTitle().toString());

        RecyclerView list = home.adapter.getRecyclerView();
        // A long press on row 1 opens the song dialog; a short press on row 0 opens the download
        // dialog.
        list.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getChildFragmentManager().findFragmentByTag("songDialog") instanceof SongDialogFragment);

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("dialogFragment");
        dialog.getDialog().findViewById(R.id.action1).performClick();
        // action1 downloads the kit, and the player then opens with id 63.
        assertEquals("63", KitHost.awaitPlayer(activity).id);
    }

    @Test
    public void eachTabShowsItsOneFragmentAndTitle() {
        MainActivity activity = start();
        assertTrue(activity.secondFragment instanceof RecordFragment);
        assertTrue(activity.thirdFragment instanceof MyRecordFragment);
        int[] tabs = {R.id.navigation_home, R.id.navigation_favorite, R.id.navigation_record};
        String[] titles = {"HOME", "FAVOURITE", "RECORD"};
        Fragment[] fragments = {activity.firstFragment, activity.secondFragment, activity.thirdFragment};
        // Runs from the last tab back to the first, so every selection leaves another tab.
        for (int i = 2; i >= 0; i--) {
            activity.navigationView.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], activity.getTitle().toString());
            int tabFragments = 0;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Counts the fragments in the customPanel container; three on every tab means a
                // switch shows and hides fragments instead of replacing them.
                tabFragments += fragment.getId() == R.id.customPanel ? 1 : 0;
            }
            assertEquals(3, tabFragments);
            for (int j = 0; j < 3; j++) {
                // Only the selected tab's fragment is visible.
                assertEquals(i == j, fragments[j].isVisible());
            }
        }
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        // The first back only shows the snackbar.
        assertTrue(activity.snackbar.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackIsAskedFromTheSecondStartUntilTurnedOff() {
        start();
        // The first start asks for nothing.
        assertNull(ShadowDialog.getLatestDialog());

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reset so that getLatestDialog can only return a dialog from the next start.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
