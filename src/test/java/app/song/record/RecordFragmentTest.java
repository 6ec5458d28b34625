/*
 * Exercises RecordFragment inside a plain AppCompatActivity: its two lists of kits read from the
 * app database, its refresh on a local DATABASE_CHANGED broadcast, and opening a kit that must
 * first be downloaded. setUp clears AppDB's static instance and starts a KitHost, which serves
 * content locally and grants permissions; tearDown closes it. kit() stores a song row, and open()
 * attaches a new fragment and runs the main looper so its queued work is done before any
 * assertion.
 */
package app.song.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.KitHost;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.api.DrumAPI;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.screen.main.ui.home.leaf.SingleListAdaper;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    private KitHost host;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the static database instance held by AppDB before each test.
        AppDB.appDB = null;
        host = new KitHost();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private RecordFragment open() {
        RecordFragment fragment = new RecordFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs posted main-looper work so the lists are filled before the caller asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private Song kit(String id, int dbType) {
        // Starts from the sample kit JSON with its content host swapped for the local server's
        // base URL, so any download goes to KitHost's server.
        Song song = new Gson().fromJson(Song.JSON_62.replace("http://content-cdn.example/", DrumAPI.baseUrl()), Song.class);
        song.id = id;
        song.dbType = dbType;
        // Per the assertions below, rows with dbType 1 show in recentAdapter and rows with dbType
        // 0 in favoriteAdapter.
        AppDB.get(activity).songDAO.insertAll(song);
        return song;
    }

    private static List<String> ids(SingleListAdaper adapter) {
        List<String> ids = new ArrayList<>();
        for (Song song : adapter.getData()) {
            ids.add(song.id);
        }
        return ids;
    }

    @Test
    public void showsFavouritesAndHistoryNewestFirstAndRefreshesOnChange() {
        RecordFragment fragment = open();
        // With no kits stored, the enterAlways view is visible; it goes after kits arrive.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.enterAlways).getVisibility());

        kit("1", 1);
        kit("2", 1);
        kit("3", 0);
        kit("4", 0);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("DATABASE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        // History is newest first: 2 was stored after 1.
        assertEquals(List.of("2", "1"), ids(fragment.recentAdapter));
        assertEquals(List.of("4", "3"), ids(fragment.favoriteAdapter));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.enterAlways).getVisibility());

        // Storing id 1 again makes it the newest history entry, so a newly opened fragment lists 1
        // before 2.
        kit("1", 1);
        RecordFragment again = open();
        assertEquals(List.of("1", "2"), ids(again.recentAdapter));
        assertEquals(List.of("4", "3"), ids(again.favoriteAdapter));
    }

    @Test
    public void aKitNotYetHereDownloadsAndOpensInThePlayer() throws Exception {
        Song song = kit("62", 0);
        RecordFragment fragment = open();
        assertTrue(!Application.hasSong(song));

        // Tapping the only favourite, which is not on disk yet, opens a dialog whose action1
        // button starts the download.
        fragment.favoriteAdapter.getRecyclerView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialogFragment");
        dialog.getDialog().findViewById(R.id.action1).performClick();
        // awaitPlayer runs the looper until DrumPlayActivity is started, then returns the Song
        // carried in that intent.
        assertEquals("62", KitHost.awaitPlayer(activity).id);
        assertTrue(Application.hasSong(song));
    }

    @Test
    public void leavingWhileTheKitIsPreparedOpensNothing() throws Exception {
        Song song = kit("62", 0);
        RecordFragment fragment = open();

        fragment.prepareSong(song);
        // Removes the fragment while the kit prepared just above is still in progress.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Waits until the fragment's unzip task has finished, even though the fragment is gone.
        KitHost.await(() -> fragment.unzipTask != null && fragment.unzipTask.getStatus() == AsyncTask.Status.FINISHED);

        assertTrue(Application.hasSong(song));
        // The kit still ends up on disk, but no player activity is started for a fragment that has
        // left.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
