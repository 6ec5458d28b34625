/*
 * Robolectric tests for BaseDrumFragment's kit download, with the fragment added without a view to
 * a plain FragmentActivity and run against a KitHost. A failed download closes its dialog and
 * leaves no kit, no started player and no history entry. Removing the fragment while the kit is
 * being prepared still lets the unzip finish but starts nothing.
 */
package dc.com.dumpad.pro.screen.main.ui.home.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.KitHost;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;

@RunWith(RobolectricTestRunner.class)
public class BaseDrumFragmentTest {
    private KitHost host;
    private FragmentActivity activity;
    private BaseDrumFragment fragment;

    @Before
    public void setUp() throws Exception {
        host = new KitHost();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new BaseDrumFragment();
        // Added by tag without a container; commitNow attaches it before the test goes on.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "drum").commitNow();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndOpensNothing() throws Exception {
        Song song = new Gson().fromJson(Song.JSON_62, Song.class);
        // The tests expect the download of this id to fail.
        song.id = "404";

        fragment.getSong(song);
        // The progress dialog is taken right after getSong, before the failure closes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        KitHost.await(() -> !dialog.isShowing());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Application.hasSong(song));
        // No history row is written for the failed kit.
        assertTrue(AppDB.get(activity).songDAO.getAllHistory().isEmpty());
    }

    @Test
    public void leavingWhileTheKitIsPreparedOpensNothing() throws Exception {
        Song song = new Gson().fromJson(Song.JSON_62, Song.class);

        fragment.getSong(song);
        // The fragment is removed while its kit is still being prepared.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Waits until the unzip task exists and has finished.
        KitHost.await(() -> fragment.unZipAsync != null && ((AsyncTask<?, ?, ?>) fragment.unZipAsync).getStatus() == AsyncTask.Status.FINISHED);

        // The kit is unpacked even though nothing is opened.
        assertTrue(Application.hasSong(song));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
