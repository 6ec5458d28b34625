/*
 * Records the screen to an MP4 file through MediaProjection and ScreenRecorder. The constructor
 * starts background searches for AAC and AVC encoders, startRecorder asks the user for capture
 * consent, and the host must pass the activity result to onActivityResult, which builds the audio
 * and video configs, makes sure the output folder exists and starts recording. isRecording is true
 * while a recorder is held. Both stopRecorder and the recorder's own stop callback clear it.
 */
package dc.com.dumpad.pro.record;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;

import dc.com.dumpad.pro.record.core.AudioEncodeConfig;
import dc.com.dumpad.pro.record.core.RecordUtils;
import dc.com.dumpad.pro.record.core.ScreenRecorder;
import dc.com.dumpad.pro.record.core.VideoEncodeConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderRemote {

    /**
     * The same code tags the consent request in startRecorder and is checked in onActivityResult.
     */
    private int RECORD_REQUEST_CODE = 1024;
    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecorder mRecorder;
    private MediaCodecInfo sysAudioCodec;
    private MediaCodecInfo sysVideoCodec;

    public RecorderRemote(Context context) {
        mMediaProjectionManager = (MediaProjectionManager) context.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Each search keeps only the first encoder found; the config builders read these fields,
        // so the searches must have delivered before a capture result is handled.
        RecordUtils.findEncodersByTypeAsync(MediaFormat.MIMETYPE_AUDIO_AAC, info -> sysAudioCodec = info[0]);
        RecordUtils.findEncodersByTypeAsync(MediaFormat.MIMETYPE_VIDEO_AVC, info -> sysVideoCodec = info[0]);
    }

    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Returning false for other request codes or a cancelled consent lets the caller handle
        // those results itself.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                return false;
            }
            final VideoEncodeConfig video = createVideoConfig();
            final AudioEncodeConfig audio = createAudioConfig();
            if (video == null) {
                mediaProjection.stop();
                return false;
            }
            File dir = getSavingDir(context);
            // Reads as dir == null || (!exists && !mkdirs); on failure the projection is stopped
            // so no capture stays open without a recorder.
            if (dir == null || !dir.exists() && !dir.mkdirs()) {
                mediaProjection.stop();
                stopRecorder();
                return false;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
            // Gives a name such as Screen-<yyyyMMdd-HHmmss>-1080x1920.mp4, using the size from the
            // video config.
            final String name = "Screen-" + format.format(new Date()) + "-" + video.width + "x" + video.height + ".mp4";
            mRecorder = newRecorder(mediaProjection, video, audio, new File(dir, name));
            mRecorder.start();
            return true;
        }
        return false;
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    public void startRecorder(Activity activity) {
        final Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
    }

    public void stopRecorder() {
        if (mRecorder != null) {
            mRecorder.quit();
        }
        mRecorder = null;
    }

    private ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video, AudioEncodeConfig audio, File output) {
        final ScreenRecorder r = new ScreenRecorder(video, audio, 1, mediaProjection, output.getAbsolutePath());
        r.setCallback(new ScreenRecorder.Callback() {
            // Holds the first positive presentation time reported; later calls leave it unchanged.
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                // Clearing through stopRecorder makes isRecording false whenever the recorder
                // ends, with or without an error.
                RecorderRemote.this.stopRecorder();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRecording(long presentationTimeUs) {
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
            }
        });
        return r;
    }

    private AudioEncodeConfig createAudioConfig() {
        String codec = sysAudioCodec.getName();
        String mime = MediaFormat.MIMETYPE_AUDIO_AAC;
        return new AudioEncodeConfig(codec, mime, 1160000, 44100, 2, 1);
    }

    private VideoEncodeConfig createVideoConfig() {
        final String codec = sysVideoCodec.getName();
        final String mime = MediaFormat.MIMETYPE_VIDEO_AVC;
        // Frame rate, key-frame interval, bitrate and the 1080x1920 size are fixed and do not
        // depend on the device display.
        final int framerate = 60;
        final int iframe = 1;
        final int bitrate = 1600000;
        int width = 1080;
        int height = 1920;
        MediaCodecInfo.CodecProfileLevel codecProfileLevel = RecordUtils.toProfileLevel("Default");

        VideoEncodeConfig config = new VideoEncodeConfig(width, height, bitrate, framerate, iframe, codec, mime, codecProfileLevel);
        return config;
    }

    private static File getSavingDir(Context context) {
        File file = new File(getRootDir());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        return file;
    }

    public static String getRootDir() {

        // Public and static so other code can find the folder where recordings are written.
        return Environment.getExternalStorageDirectory() + "/DrumPadRecord";
    }

    private boolean hasPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR is 0 only when both are
        // granted; for example 0 | -1 gives -1.
        int granted = pm.checkPermission(Manifest.permission.RECORD_AUDIO, packageName) | pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName);
        return granted == PackageManager.PERMISSION_GRANTED;
    }

}
