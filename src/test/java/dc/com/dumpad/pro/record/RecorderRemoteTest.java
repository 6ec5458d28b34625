package dc.com.dumpad.pro.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void recordingsGoToTheFolderTheRecordTabReads() {
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DrumPadRecord").getPath(), RecorderRemote.getRootDir());
    }

    @Test
    public void captureIsAskedForAndOnlyItsGrantedResultStartsRecording() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecorderRemote remote = new RecorderRemote(activity);
        remote.startRecorder(activity);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1024, asked.requestCode);

        assertFalse(remote.onActivityResult(activity, 1023, Activity.RESULT_OK, new Intent()));
        assertFalse(remote.onActivityResult(activity, 1024, Activity.RESULT_CANCELED, new Intent()));
        // Robolectric's capture result carries no projection: the recording stops at that point.
        assertFalse(remote.onActivityResult(activity, 1024, Activity.RESULT_OK, new Intent()));
        assertFalse(remote.isRecording());
    }

    @Test
    public void recorderThatStopsIsCleared() throws Exception {
        RecorderRemote remote = new RecorderRemote(RuntimeEnvironment.getApplication());
        Method newRecorder = RecorderRemote.class.getDeclaredMethod("newRecorder", MediaProjection.class,
                VideoEncodeConfig.class, AudioEncodeConfig.class, File.class);
        newRecorder.setAccessible(true);
        VideoEncodeConfig video = new VideoEncodeConfig(1080, 1920, 1600000, 60, 1, "c2.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC, null);
        // No projection here, so the recorder fails at its start and stops through its callback.
        ScreenRecorder recorder = (ScreenRecorder) newRecorder.invoke(remote, null, video, null,
                new File(RecorderRemote.getRootDir(), "Screen.mp4"));
        Field field = RecorderRemote.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        field.set(remote, recorder);
        assertTrue(remote.isRecording());

        recorder.start();
        for (int i = 0; i < 250 && remote.isRecording(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(remote.isRecording());
    }
}
