/*
 * Robolectric tests of the kit dialog's action buttons. Each test shows the dialog for a sample
 * kit over a plain AppCompatActivity, taps one button and checks the outcome: a stored favorite
 * with its broadcast, or the intent of the next started activity. AppDB.appDB is cleared before
 * each test so the database starts anew.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.database.AppDB;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.screen.drumtutorial.DrumTutorialActivity;
import dc.com.dumpad.pro.webactivity.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class SongDialogFragmentTest {
    private AppCompatActivity activity;
    private Song song;

    @Before
    public void setUp() {
        AppDB.appDB = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // links of the sample kit go to a closed local port
        song = new Gson().fromJson(Song.JSON_62.replace("http://content-cdn.example/", "http://127.0.0.1:9/"), Song.class);
    }

    /**
     * Idling the main looper lets the fragment transaction commit, so the dialog's views exist
     * before a tap.
     */
    private SongDialogFragment show(Song song) {
        SongDialogFragment dialog = SongDialogFragment.newInstance(song);
        dialog.show(activity.getSupportFragmentManager(), "song");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Idles again so the click's posted work, such as a dismiss or an activity start, is done
     * before the checks.
     */
    private void tap(SongDialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addToFavoriteStoresTheKitAndTellsTheLists() {
        // An array, so the anonymous receiver can change the count.
        int[] changes = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("DATABASE_CHANGED"));

        SongDialogFragment dialog = show(song);
        tap(dialog, R.id.action1);

        assertEquals("62", AppDB.get(activity).songDAO.getAllFav().get(0).id);
        // Exactly one DATABASE_CHANGED broadcast is sent, and the dialog is gone after the action.
        assertEquals(1, changes[0]);
        assertNull(dialog.getDialog());
    }

    @Test
    public void listenOpensThePreviewInWebActivity() {
        tap(show(song), R.id.action3);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Starts WebActivity with the very intent the dialog sent, to check that its extras reach
        // the page and the title.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(song.audioPreview1URL, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(song.name, web.getTitle().toString());
    }

    @Test
    public void watchTutorialViewsTheTutorialVideo() {
        tap(show(song), R.id.action4);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The tutorial opens as a plain ACTION_VIEW of the video link, not in WebActivity.
        assertEquals(song.videoTutorial, intent.getDataString());
    }

    @Test
    public void learnOpensTheTutorialOrSaysThereIsNone() {
        tap(show(song), R.id.action5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrumTutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("62", ((Song) intent.getParcelableExtra("Song")).id);

        // Without beatSchool the same button starts nothing and shows this toast instead.
        song.beatSchool = null;
        tap(show(song), R.id.action5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sorry, Tutorial for this track is not available now!!!. Please wait in the next update.",
                ShadowToast.getTextOfLatestToast());
    }
}
