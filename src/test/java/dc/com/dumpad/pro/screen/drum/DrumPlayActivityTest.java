/*
 * Robolectric tests for the drum player screen: pad taps reaching the SoundPool, choke groups
 * cutting earlier streams, the A/B side switch, the record button's permission-then-capture flow,
 * and closing the screen stopping the recorder and releasing the sounds. Two shadows stand in for
 * the platform. StreamSoundPool gives each play its own stream id and records stopped ids.
 * NoProjectionManager keeps the capture result and hands back no projection. setUp opens the kit
 * of Song.JSON_62 with one pad looped and reports every sound loaded, and the tests then reach the
 * pool through the static StreamSoundPool.last.
 */
package dc.com.dumpad.pro.screen.drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.player.AppPlayer;
import dc.com.dumpad.pro.record.RecorderRemote;
import dc.com.dumpad.pro.record.core.RecordCoreTest;
import dc.com.dumpad.pro.record.core.ScreenRecorder;
import dc.com.dumpad.pro.record.core.VideoEncodeConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DrumPlayActivityTest.StreamSoundPool.class, DrumPlayActivityTest.NoProjectionManager.class})
public class DrumPlayActivityTest {

    /** Robolectric's SoundPool, with a stream id of its own for each play and a list of the stopped ones. */
    @Implements(SoundPool.class)
    public static class StreamSoundPool extends ShadowSoundPool {
        /**
         * Reassigned at each setOnLoadCompleteListener call, so it is the pool whose listener was
         * registered last; static, so it carries over between tests until the next activity sets
         * it.
         */
        static StreamSoundPool last;
        /**
         * Stream ids passed to stop, in call order; nothing is really stopped.
         */
        final List<Integer> stopped = new ArrayList<>();
        /**
         * Counts plays, so the first play of a pool gets stream 1, the second stream 2, and so on.
         */
        int streams;
        boolean released;

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            // The base shadow must still hold the listener, or notifyPathLoaded would never reach
            // the player.
            super.setOnLoadCompleteListener(listener);
            last = this;
        }

        @Implementation
        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
            // The base call records the playback for wasPathPlayed and getPathPlaybacks; its
            // return value is replaced by the counter so that streams can be told apart in
            // stopped.
            super._play(soundId, left, right, priority, loop, rate);
            return ++streams;
        }

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }

        @Implementation
        protected void release() {
            released = true;
        }
    }

    /** The capture's result reaches the projection manager, which has no projection to give here. */
    @Implements(MediaProjectionManager.class)
    public static class NoProjectionManager {
        /**
         * The data intent of the last getMediaProjection call; static, so setUp clears it for each
         * test.
         */
        static Intent result;

        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            result = data;
            // With no projection the recorder cannot start, which the capture test checks through
            // isRecording.
            return null;
        }
    }

    private Song song;
    private ActivityController<DrumPlayActivity> controller;
    private DrumPlayActivity activity;
    private String folder;

    @Before
    public void setUp() {
        // The recorder, made at the first record press, keeps the first AAC and AVC encoder it
        // finds; its look-up runs at once, so none outlives its test.
        RecordCoreTest.addCodecs();
        // AsyncTask work runs inline on the calling thread, so it is done before the next line of
        // the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NoProjectionManager.result = null;
        song = new Gson().fromJson(Song.JSON_62, Song.class);
        // Files key 3 answers at adapter position 2, so tapping position 2 must play with loop -1.
        song.files.get(3).looped = true;
        // setup() takes the activity through create, start and resume; the song travels as the
        // "Song" extra.
        controller = Robolectric.buildActivity(DrumPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrumPlayActivity.class).putExtra("Song", song)).setup();
        activity = controller.get();
        // The sounds load one after another; each completion starts the next load.
        folder = Application.unZipPathFor(song) + "/";
        // Keys 1 to 24 are the 12 pads of side A and the 12 of side B, and they are reported in
        // the order they load.
        for (int key = 1; key <= 24; key++) {
            StreamSoundPool.last.notifyPathLoaded(folder + song.files.get(key).filename, true);
        }
    }

    private void tap(int position) {
        // Needs the view holder to be laid out; position p is the p-th pad of the side now shown,
        // so tap(0) plays files key 1.
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aTapPlaysItsPadAChokeGroupCutsItsEarlierStreamAndClosingReleasesTheSounds() {
        StreamSoundPool pool = StreamSoundPool.last;
        tap(0);
        assertTrue(pool.wasPathPlayed(folder + "deepfutbass_a_chords_01.wav"));
        // Loop 0 plays the sound once.
        assertEquals(0, pool.getPathPlaybacks(folder + "deepfutbass_a_chords_01.wav").get(0).loop);
        tap(2);
        // Loop -1 repeats without end, from the looped flag set in setUp.
        assertEquals(-1, pool.getPathPlaybacks(folder + "deepfutbass_a_keys_01.wav").get(0).loop);

        // Pads 10 and 12 have choke 0: each keeps its own stream.
        tap(9);
        tap(11);
        // Four plays so far (streams 1 to 4), and none of them is cut.
        assertTrue(pool.stopped.isEmpty());
        // Pad 2 shares choke group 1 with pad 1, so it cuts pad 1's stream (the first).
        tap(1);
        // Stream 1 is the first tap, on position 0; the new play for position 1 gets stream 5.
        assertEquals(List.of(1), pool.stopped);
        assertTrue(pool.wasPathPlayed(folder + "deepfutbass_a_chords_02.wav"));

        assertFalse(pool.released);
        // The sounds are released only once the activity is destroyed.
        controller.pause().stop().destroy();
        assertTrue(pool.released);
    }

    @Test
    public void soundsLoadedInARowKeepTheirOwnIdsAndAFailedOneIsNotLoaded() {
        AppPlayer player = new AppPlayer();
        String[] files = {"a.wav", "b.wav", "c.wav"};
        for (String file : files) {
            player.load(activity, song, file, null);
        }
        StreamSoundPool pool = StreamSoundPool.last;
        pool.notifyPathLoaded(folder + "a.wav", true);
        pool.notifyPathLoaded(folder + "b.wav", true);
        pool.notifyPathLoaded(folder + "c.wav", false);
        for (String file : files) {
            player.playSound(activity, file, false, file);
        }
        assertTrue(pool.wasPathPlayed(folder + "a.wav"));
        assertTrue(pool.wasPathPlayed(folder + "b.wav"));
        assertFalse(pool.wasPathPlayed(folder + "c.wav"));
    }

    @Test
    public void sideBShowsTheSecondTwelvePads() {
        activity.abToggle.performClick();
        // Lets the posted adapter update run before the pads are counted and tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // After the toggle, position 0 plays side B's first sound and not side A's.
        assertEquals(12, activity.adapter.getItemCount());
        tap(0);
        assertTrue(StreamSoundPool.last.wasPathPlayed(folder + "deepfutbass_b_gatedchords_01.wav"));
        assertFalse(StreamSoundPool.last.wasPathPlayed(folder + "deepfutbass_a_chords_01.wav"));
    }

    @Test
    public void recordAsksTheMicrophoneThenTheCaptureWhoseResultGoesToTheRecorder() {
        activity.findViewById(R.id.buttonRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The first request asks only for the microphone.
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(asked.requestedPermissions));
        // Only the permission prompt is up until the microphone is granted.
        assertEquals(asked.requestCode, shadow.getNextStartedActivityForResult().requestCode);
        // No capture intent has been started yet.
        assertEquals(null, shadow.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not answer a permission request by itself, so the grant is given to the
        // shadow and the result is delivered by hand.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        Intent expected = activity.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        // filterEquals compares action, data, type, class and categories but not extras.
        assertTrue(expected.filterEquals(capture.intent));
        assertEquals(1024, capture.requestCode);
        // A refused capture reaches no projection.
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, new Intent());
        // The cancelled result never reaches getMediaProjection, so result stays as setUp left it.
        assertEquals(null, NoProjectionManager.result);

        // The granted capture's result goes to the recorder; with no projection it stops there.
        Intent granted = new Intent();
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, granted);
        assertSame(granted, NoProjectionManager.result);
        // A null projection leaves the recorder not recording.
        assertFalse(activity.recorder.isRecording());
    }

    private void recording() throws Exception {
        // Puts the recorder into the recording state without the capture flow: a ScreenRecorder is
        // set into the private mRecorder field by reflection, after which isRecording reports
        // true.
        activity.recorder = new RecorderRemote(activity);
        Field field = RecorderRemote.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        field.set(activity.recorder, new ScreenRecorder(new VideoEncodeConfig(1080, 1920, 1600000, 60, 1, "c2.avc.encoder",
                MediaFormat.MIMETYPE_VIDEO_AVC, null), null, 1, null, new File(RecorderRemote.getRootDir(), "Screen.mp4").getPath()));
        assertTrue(activity.recorder.isRecording());
    }

    @Test
    public void recordPressedWhileRecordingStopsTheRecorder() throws Exception {
        recording();
        activity.findViewById(R.id.buttonRecord).performClick();
        // A press while recording only stops; it asks for no permission and starts no capture.
        assertFalse(activity.recorder.isRecording());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void closingThePlayerWhileRecordingStopsTheRecorder() throws Exception {
        recording();
        // Destroying the activity stops the recorder as well.
        controller.pause().stop().destroy();
        assertFalse(activity.recorder.isRecording());
    }
}
