package dc.com.dumpad.pro.screen.drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.model.Song;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrumPlayActivityTest.StreamSoundPool.class)
public class DrumPlayActivityTest {

    /** Robolectric's SoundPool, with a stream id of its own for each play and a list of the stopped ones. */
    @Implements(SoundPool.class)
    public static class StreamSoundPool extends ShadowSoundPool {
        static StreamSoundPool last;
        final List<Integer> stopped = new ArrayList<>();
        int streams;

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            super.setOnLoadCompleteListener(listener);
            last = this;
        }

        @Implementation
        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
            super._play(soundId, left, right, priority, loop, rate);
            return ++streams;
        }

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }
    }

    private Song song;
    private DrumPlayActivity activity;
    private String folder;

    @Before
    public void setUp() {
        song = new Gson().fromJson(Song.JSON_62, Song.class);
        song.files.get(3).looped = true;
        activity = Robolectric.buildActivity(DrumPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrumPlayActivity.class).putExtra("Song", song)).setup().get();
        // The sounds load one after another; each completion starts the next load.
        folder = Application.unZipPathFor(song) + "/";
        for (int key = 1; key <= 24; key++) {
            StreamSoundPool.last.notifyPathLoaded(folder + song.files.get(key).filename, true);
        }
    }

    private void tap(int position) {
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aTapPlaysItsPadAndAChokeGroupCutsItsEarlierStream() {
        StreamSoundPool pool = StreamSoundPool.last;
        tap(0);
        assertTrue(pool.wasPathPlayed(folder + "deepfutbass_a_chords_01.wav"));
        assertEquals(0, pool.getPathPlaybacks(folder + "deepfutbass_a_chords_01.wav").get(0).loop);
        tap(2);
        assertEquals(-1, pool.getPathPlaybacks(folder + "deepfutbass_a_keys_01.wav").get(0).loop);

        // Pads 10 and 12 have choke 0: each keeps its own stream.
        tap(9);
        tap(11);
        assertTrue(pool.stopped.isEmpty());
        // Pad 2 shares choke group 1 with pad 1, so it cuts pad 1's stream (the first).
        tap(1);
        assertEquals(List.of(1), pool.stopped);
        assertTrue(pool.wasPathPlayed(folder + "deepfutbass_a_chords_02.wav"));
    }

    @Test
    public void sideBShowsTheSecondTwelvePads() {
        activity.abToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, activity.adapter.getItemCount());
        tap(0);
        assertTrue(StreamSoundPool.last.wasPathPlayed(folder + "deepfutbass_b_gatedchords_01.wav"));
        assertFalse(StreamSoundPool.last.wasPathPlayed(folder + "deepfutbass_a_chords_01.wav"));
    }
}
