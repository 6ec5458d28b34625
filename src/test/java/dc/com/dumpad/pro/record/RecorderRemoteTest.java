/*
 * Checks that RecorderRemote stops reporting recording once its ScreenRecorder stops on its own.
 * The private newRecorder is called by reflection with no projection and no audio config. The
 * result is put into the private mRecorder field so that isRecording sees it. Starting the
 * recorder makes it fail and stop, and the loop runs the main looper until isRecording turns
 * false.
 */
package dc.com.dumpad.pro.record;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import dc.com.dumpad.pro.record.core.AudioEncodeConfig;
import dc.com.dumpad.pro.record.core.RecordCoreTest;
import dc.com.dumpad.pro.record.core.ScreenRecorder;
import dc.com.dumpad.pro.record.core.VideoEncodeConfig;

@RunWith(RobolectricTestRunner.class)
public class RecorderRemoteTest {

    @Before
    public void setUp() {
        // The remote keeps the first AAC and AVC encoder it finds, so the device must have them.
        RecordCoreTest.addCodecs();
        // AsyncTask work then runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void recorderThatStopsIsCleared() throws Exception {
        RecorderRemote remote = new RecorderRemote(RuntimeEnvironment.getApplication());
        Method newRecorder = RecorderRemote.class.getDeclaredMethod("newRecorder", MediaProjection.class,
                VideoEncodeConfig.class, AudioEncodeConfig.class, File.class);
        newRecorder.setAccessible(true);
        // 1080x1920 at 1.6 Mbit/s, 60 fps and a 1 s I-frame interval, on the AVC encoder that
        // addCodecs registers, with no profile level.
        VideoEncodeConfig video = new VideoEncodeConfig(1080, 1920, 1600000, 60, 1, "c2.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, null);
        // No projection here, so the recorder fails at its start and stops through its callback.
        ScreenRecorder recorder = (ScreenRecorder) newRecorder.invoke(remote, null, video, null,
                new File(RecorderRemote.getRootDir(), "Screen.mp4"));
        Field field = RecorderRemote.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        field.set(remote, recorder);
        assertTrue(remote.isRecording());

        recorder.start();
        // Waits at most 250 rounds of a 20 ms sleep plus a looper pass, about 5 s.
        for (int i = 0; i < 250 && remote.isRecording(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(remote.isRecording());
    }
}
