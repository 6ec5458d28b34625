/*
 * Robolectric tests for the drum tutorial screen. They cover a lesson playing its pads on time
 * while the progress bar follows, the press-along mode that moves on only when every pad of the
 * current step is pressed, the side switch that loads that side's first lesson, picking a lesson
 * from the bottom sheet, the intro overlay shown once, and SoundPlayer keeping separate load ids.
 * open() writes a short real WAV for every kit file, starts the activity and reports each sound
 * loaded in key order. Time moves only when idle() advances the paused main looper. played() reads
 * and then clears the shadow pool's play record, so each call reports only the plays since the
 * last one.
 */
package dc.com.dumpad.pro.screen.drumtutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.gson.Gson;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;
import app.audio.SoundPlayer;
import dc.com.dumpad.pro.bottomsheet.AppActionBottomFragment;
import dc.com.dumpad.pro.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DrumTutorialActivityTest {

    private Song song;

    /** Opens the tutorial on the kit of Song.JSON_62, its sounds short WAVs in the kit's folder, and lets them load. */
    private DrumTutorialActivity open() throws Exception {
        song = new Gson().fromJson(Song.JSON_62, Song.class);
        song.icon = null;
        File dir = new File(Application.unZipPathFor(song));
        // The kit folder may not exist yet; when it already does, mkdirs returns false and that is
        // ignored.
        dir.mkdirs();
        for (Integer key : song.files.keySet()) {
            writeWav(new File(dir, song.files.get(key).filename));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrumTutorialActivity.class).putExtra("Song", song);
        DrumTutorialActivity activity = Robolectric.buildActivity(DrumTutorialActivity.class, intent).setup().get();
        // Runs what is already due on the main looper without moving its clock.
        idle(0);
        // Each load starts from the previous one's callback; the pool reports them loaded in turn.
        for (Integer key : new TreeSet<>(song.files.keySet())) {
            pool(activity).notifyPathLoaded(dir + "/" + song.files.get(key).filename, true);
        }
        return activity;
    }

    private static void writeWav(File file) throws Exception {
        // 400 samples of 16-bit mono at 8000 Hz: 50 ms of sound, 800 data bytes, 844 bytes in all.
        int n = 400;
        // A 44-byte RIFF/WAVE header, then 2 bytes per sample; RIFF fields are little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + 800 = 836, the file length less 8; fmt chunk of 16 bytes, format 1 (PCM),
        // 1 channel, 8000 Hz, byte rate 8000 * 2 = 16000, block align 2, 16 bits; then a data
        // chunk of 800 bytes.
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(2 * n);
        for (int i = 0; i < n; i++) {
            // A sine with amplitude 8000 and 0.3 rad per sample, well inside the short range.
            b.putShort((short) (8000 * Math.sin(i * 0.3)));
        }
        Files.write(file.toPath(), b.array());
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ShadowSoundPool pool(DrumTutorialActivity activity) {
        return shadowOf(activity.player.soundPool);
    }

    private static View pad(DrumTutorialActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The pads (lesson keys 0-23) whose sound played since the last call. */
    private List<Integer> played(DrumTutorialActivity activity) {
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // The same path open() wrote and loaded: kit folder plus the pad's file name.
            if (pool(activity).wasPathPlayed(Application.unZipPathFor(song) + "/" + activity.pads.get(i).filename)) {
                keys.add(i);
            }
        }
        // Cleared so that the next call sees only newer plays.
        pool(activity).clearPlayed();
        return keys;
    }

    private static boolean dotShown(DrumTutorialActivity activity, int position) {
        // The artwork view is shown on a pad that is due at the current press-along step.
        return pad(activity, position).findViewById(R.id.ivArtwork).getVisibility() == View.VISIBLE;
    }

    @Test
    public void playingALessonSoundsItsPadsAtTheirStepsAndTheProgressBarFollows() throws Exception {
        DrumTutorialActivity activity = open();
        assertEquals("Lesson 01", activity.getTitle().toString());
        // Drops any plays made while the activity opened.
        played(activity);

        // Lesson 01 at 150 BPM: a step is 100 ms, 33 steps; pad 9 at 0, 12, 20; pad 10 at 4, 16, 28; pad 11 at 8, 24.
        activity.findViewById(R.id.textTutorial).performClick();
        TreeMap<Integer, List<Integer>> heard = new TreeMap<>();
        // Each step checks the bar at step * 100 ms, collects what sounded, then moves the clock
        // on by one 100 ms step.
        for (int step = 0; step < 33; step++) {
            assertEquals(step * 100, activity.progressBar.getProgress());
            List<Integer> positions = played(activity);
            if (!positions.isEmpty()) {
                heard.put(step, positions);
            }
            idle(100);
        }
        assertEquals("{0=[9], 4=[10], 8=[11], 12=[9], 16=[10], 20=[9], 24=[11], 28=[10]}", heard.toString());
        // 33 steps of 100 ms give a maximum of 3300.
        assertEquals(3300, activity.progressBar.getMax());
        // The run has ended: the bar is back at 0, and the next tap starts a new run.
        assertEquals(0, activity.progressBar.getProgress());
        assertNull(activity.playbackTimer);

        // A tap while it plays stops it: nothing more sounds.
        activity.findViewById(R.id.textTutorial).performClick();
        // 450 ms into a new run the bar reads 400, the start of step 4.
        idle(450);
        assertEquals(400, activity.progressBar.getProgress());
        activity.findViewById(R.id.textTutorial).performClick();
        // Clears the plays made before the stop, so only later plays would show.
        played(activity);
        idle(3000);
        assertEquals(Arrays.asList(), played(activity));
        assertEquals(0, activity.progressBar.getProgress());
    }

    @Test
    public void thePressAlongAdvancesOnlyWhenAllPadsOfAStepArePressed() throws Exception {
        DrumTutorialActivity activity = open();
        // Lesson 03: step 0 has pads 0 and 9, step 4 pad 10, step 8 pad 11.
        activity.onActionSelected(2);
        // Starts the press-along; the idle lets the due pads' dots be drawn.
        activity.findViewById(R.id.text_content).performClick();
        idle(100);
        assertEquals(0, activity.currentStep);
        assertTrue(dotShown(activity, 0) && dotShown(activity, 9));
        assertFalse(dotShown(activity, 10));

        pad(activity, 9).performClick();
        // Pad 9 alone is only half of step 0.
        assertEquals(0, activity.currentStep);
        pad(activity, 5).performClick();
        assertEquals(0, activity.currentStep);
        // Pad 5, which is not in the lesson, neither advances nor sounds; pad 9 did sound.
        assertEquals(Arrays.asList(9), played(activity));
        pad(activity, 0).performClick();
        // Step 0 complete, the press-along jumps to step 4, the next step with a pad.
        assertEquals(4, activity.currentStep);
        idle(100);
        assertTrue(dotShown(activity, 10));

        // A pad of the lesson that is not due now sounds but does not advance.
        pad(activity, 11).performClick();
        assertEquals(4, activity.currentStep);
        pad(activity, 10).performClick();
        assertEquals(8, activity.currentStep);
        idle(100);

        // Playing the lesson leaves the press-along: pad 11, due at step 8, no longer advances it.
        activity.findViewById(R.id.textTutorial).performClick();
        activity.findViewById(R.id.textTutorial).performClick();
        pad(activity, 11).performClick();
        assertEquals(8, activity.currentStep);
    }

    @Test
    public void soundsLoadedInARowKeepTheirOwnIdsAndAFailedOneIsNotLoaded() {
        song = new Gson().fromJson(Song.JSON_62, Song.class);
        // All three loads are queued before any completes, and then c fails.
        SoundPlayer player = new SoundPlayer();
        String[] files = {"a.wav", "b.wav", "c.wav"};
        for (String file : files) {
            player.load(RuntimeEnvironment.getApplication(), song, file, null);
        }
        String folder = Application.unZipPathFor(song) + "/";
        ShadowSoundPool pool = shadowOf(player.soundPool);
        pool.notifyPathLoaded(folder + "a.wav", true);
        pool.notifyPathLoaded(folder + "b.wav", true);
        pool.notifyPathLoaded(folder + "c.wav", false);
        for (String file : files) {
            // c is not played because its load failed.
            player.play(file, false, file);
        }
        assertTrue(pool.wasPathPlayed(folder + "a.wav"));
        assertTrue(pool.wasPathPlayed(folder + "b.wav"));
        assertFalse(pool.wasPathPlayed(folder + "c.wav"));
    }

    @Test
    public void switchingSideLoadsThatSidesFirstLesson() throws Exception {
        DrumTutorialActivity activity = open();
        // The lesson is left playing for 300 ms, so the side switch has a run to stop.
        activity.findViewById(R.id.textTutorial).performClick();
        idle(300);

        // textStart switches the side; the idle lets the new side's loading run.
        activity.findViewById(R.id.textStart).performClick();
        idle(0);
        assertEquals("Lesson 08", activity.getTitle().toString());
        assertEquals("08", activity.lesson.name);
        assertNull(activity.playbackTimer);
        assertEquals(0, activity.progressBar.getProgress());
        assertEquals("A|B", ((android.widget.TextView) activity.findViewById(R.id.textStart)).getText().toString());
        // Side B's pads: lesson 08 uses keys 21-23, at positions 9-11, and they sound side B's files.
        played(activity);
        pad(activity, 9).performClick();
        pad(activity, 3).performClick();
        // On side B, position 9 plays key 21; position 3 is not in lesson 08 and stays silent.
        assertEquals(Arrays.asList(21), played(activity));

        activity.findViewById(R.id.textStart).performClick();
        // Switching back sets the title at once, before the looper runs.
        assertEquals("Lesson 01", activity.getTitle().toString());
        idle(0);
        pad(activity, 9).performClick();
        // Back on side A, position 9 plays key 9 again.
        assertEquals(Arrays.asList(9), played(activity));
    }

    @Test
    public void pickingFromTheLessonListSelectsThatLesson() throws Exception {
        DrumTutorialActivity activity = open();
        activity.findViewById(R.id.textTutorial).performClick();
        idle(200);

        // textView opens the lesson sheet under the tag "fragment".
        activity.findViewById(R.id.textView).performClick();
        idle(0);
        AppActionBottomFragment sheet = (AppActionBottomFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        assertEquals("Deep Future Bass - 150 BPM", sheet.titleView.getText().toString());
        // Seven lessons are listed, each item with a prefix before its lesson title.
        assertEquals(7, sheet.adapter.getData().size());
        assertEquals("✧  Lesson 03", sheet.adapter.getData().get(2));

        RecyclerView list = sheet.recyclerView;
        // The sheet's list is not laid out under the test, so it is measured at 480 px wide and
        // laid out to create its view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(0);
        assertEquals("Lesson 03", activity.getTitle().toString());
        assertEquals("03", activity.adapter.lesson.name);
        assertNull(activity.playbackTimer);
        // Picking an item closes the sheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment"));
    }

    @Test
    public void theIntroOverlayShowsOnce() throws Exception {
        DrumTutorialActivity first = open();
        ShowcaseView intro = showcase(first);
        assertTrue(intro.isShowing());
        // The overlay's button closes the intro; the idle runs what it posted.
        intro.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
        idle(1000);

        // A second activity in the same test, so whatever records the intro as seen must outlast
        // the first activity.
        DrumTutorialActivity second = open();
        assertFalse(showcase(second).isShowing());
    }

    private static ShowcaseView showcase(DrumTutorialActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Looks only at the direct children of the content view.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no intro overlay");
    }
}
