/*
 * Robolectric tests of MyRecordFragment that seed the recorder's root folder with three small
 * recordings and a subfolder, add the fragment to a plain AppCompatActivity and drain the main
 * looper before checking the list. Each test builds its own activity through the shared
 * controller, which tearDown then winds down. The tests cover newest-first order and autoplay of
 * the top row, deleting with its toasts and reload, the share and open-with chooser intents,
 * pausing, and handing the playing row to a child BigPlayerFragment in landscape and back in
 * portrait with its position kept.
 */
package dc.com.dumpad.pro.screen.main.ui.myrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import dc.com.dumpad.pro.fbcomponent.player.BigPlayerFragment;
import dc.com.dumpad.pro.fbcomponent.playlist.PlayableVideoItemViewHolder;
import dc.com.dumpad.pro.record.RecorderRemote;
import im.ene.toro.widget.Container;

@RunWith(RobolectricTestRunner.class)
public class MyRecordFragmentTest {
    private File dir;
    private ActivityController<AppCompatActivity> controller;

    @Before
    public void setUp() throws IOException {
        // AsyncTask work runs inline on the calling thread, so any list loading started that way
        // has finished by the time idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the folder the recorder writes to
        dir = new File(RecorderRemote.getRootDir());
        // mkdirs also creates the root folder itself, and it returns false when nothing new is
        // made, so setup fails if the folder survived an earlier run. The test expects three
        // items, so this subfolder is not counted as a recording.
        assertTrue(new File(dir, "folder").mkdirs());
        // The files are written in the order old, new, mid, and their names sort as mid, new, old.
        // Only sorting by modified time (3,000,000 > 2,000,000 > 1,000,000 ms) gives the expected
        // new, mid, old.
        recording("old.mp4", 1_000_000L);
        recording("new.mp4", 3_000_000L);
        recording("mid.mp4", 2_000_000L);
    }

    @After
    public void tearDown() {
        // Every test assigns controller, either in start() or directly, so this always has an
        // activity to wind down.
        controller.pause().stop().destroy();
    }

    private void recording(String name, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        // The time is in milliseconds since the epoch. The assert fails setup if the file system
        // refuses to set it.
        assertTrue(file.setLastModified(modified));
    }

    private static void idle() {
        // Advances the paused main looper's clock by one second and runs every task due in that
        // time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MyRecordFragment start() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyRecordFragment(), "record").commitNow();
        idle();
        return fragment();
    }

    private MyRecordFragment fragment() {
        return (MyRecordFragment) controller.get().getSupportFragmentManager().findFragmentByTag("record");
    }

    private static PlayableVideoItemViewHolder row(MyRecordFragment fragment, int position) {
        return (PlayableVideoItemViewHolder) fragment.container.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheRecordingsNewestFirstAndPlaysTheFirst() {
        MyRecordFragment fragment = start();

        assertEquals(3, fragment.adapter.getItemCount());
        assertEquals("new.mp4", row(fragment, 0).userName.getText().toString());
        assertEquals("mid.mp4", row(fragment, 1).userName.getText().toString());
        assertEquals("old.mp4", fragment.adapter.getPlaylistItem(2).file.getName());
        assertTrue(row(fragment, 0).isPlaying());
        assertFalse(row(fragment, 1).isPlaying());
    }

    @Test
    public void leavingTheTabBeforeItsListArrivesBindsNothing() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MyRecordFragment fragment = new MyRecordFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is removed before the looper has run anything posted while it was added. A
        // null adapter shows that nothing was bound to the detached fragment.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idle();
        assertNull(fragment.adapter);
    }

    @Test
    public void deleteRemovesTheFileSaysSoAndReloads() {
        MyRecordFragment fragment = start();
        File newest = new File(dir, "new.mp4");

        row(fragment, 0).btnDelete.performClick();
        idle();
        assertFalse(newest.exists());
        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("mid.mp4", row(fragment, 0).userName.getText().toString());

        // a file already gone: said so, and the list stays
        assertTrue(new File(dir, "mid.mp4").delete());
        row(fragment, 0).btnDelete.performClick();
        idle();
        assertEquals("Cannot delete this file.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, fragment.adapter.getItemCount());
    }

    @Test
    public void shareAndOpenWithStartAChooserWithTheProviderUri() {
        MyRecordFragment fragment = start();
        Uri uri = Uri.parse("content://dc.com.dumpad.pro.provider/recordings/new.mp4");

        row(fragment, 0).btnShare.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // open-with chooser.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        row(fragment, 0).btnOpenWith.performClick();
        chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void pauseStopsThePlayingRow() {
        MyRecordFragment fragment = start();
        assertTrue(row(fragment, 0).isPlaying());

        fragment.pause();
        idle();
        assertFalse(row(fragment, 0).isPlaying());
        assertTrue(fragment.container.filterBy(Container.Filter.PLAYING).isEmpty());
    }

    @Test
    public void thePlayingRowGoesFullScreenInLandscapeAndComesBack() {
        MyRecordFragment fragment = start();
        // Seeking before rotating checks that the position survives the activity's recreation.
        row(fragment, 0).playerView.getPlayer().seekTo(4000);

        // "+land" is added to the current configuration, and recreate() applies it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        idle();
        fragment = fragment();
        BigPlayerFragment big = (BigPlayerFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("Toro:BigPlayerFragment");
        assertNotNull(big);
        assertEquals(0, big.videoOrder);
        assertEquals("new.mp4", big.videoItem.file.getName());
        assertEquals(4000, big.playerView.getPlayer().getCurrentPosition());
        // While the big player is shown, no list row plays.
        assertTrue(fragment.container.filterBy(Container.Filter.PLAYING).isEmpty());

        big.playerView.getPlayer().seekTo(6000);
        RuntimeEnvironment.setQualifiers("+port");
        controller.recreate();
        idle();
        fragment = fragment();
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("Toro:BigPlayerFragment"));
        assertTrue(row(fragment, 0).isPlaying());
        // The 6000 ms set in the big player is carried back to row 0.
        assertEquals(6000, row(fragment, 0).playerView.getPlayer().getCurrentPosition());
    }
}
