/*
 * start() makes a worker thread and runs record() there, which prepares the video encoder, points
 * a virtual display at its input surface, opens the muxer and, given an audio config, a
 * MicRecorder. Both encoders report to one callback: format changes add muxer tracks, and the
 * muxer starts only when every expected track is in, then writes the output held back until then.
 * stop() tears everything down once, whichever of quit(), an encoder error or the projection
 * ending calls it first. onFormat, onOutput and the muxer part of stop share the object's lock,
 * because mic events come on the mic thread.
 */
package dc.com.dumpad.pro.record.core;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the projection's screen through a virtual display drawn into a video encoder and, given
 * an audio config, the microphone, into an MP4 file. The work runs on a thread of its own; the
 * callback is called on the main thread.
 */
public class ScreenRecorder {
    private static final String TAG = "ScreenRecorder";

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        void onRecording(long presentationTimeUs);
    }

    private final VideoEncodeConfig mVideoConfig;
    private final AudioEncodeConfig mAudioConfig;
    private final int mDpi;
    private final MediaProjection mProjection;
    private final String mDstPath;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;

    private HandlerThread mWorker;
    private Handler mHandler;
    /**
     * Set by the first stop(), so later calls return at once.
     */
    private boolean mQuit;
    private VideoEncoder mVideoEncoder;
    private MicRecorder mMicRecorder;
    private VirtualDisplay mVirtualDisplay;
    private MediaMuxer mMuxer;
    private boolean mMuxerStarted;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    // Output that comes before every track is added waits here for the muxer to start.
    private final List<Object[]> mPending = new ArrayList<>();

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, int dpi, MediaProjection mp, String dstPath) {
        mVideoConfig = video;
        mAudioConfig = audio;
        mDpi = dpi;
        mProjection = mp;
        mDstPath = dstPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void start() {
        mWorker = new HandlerThread(TAG);
        mWorker.start();
        mHandler = new Handler(mWorker.getLooper());
        // record() runs on the worker, so the video encoder, prepared there, reports on the
        // worker's looper.
        mHandler.post(this::record);
    }

    /**
     * Stops the recording and closes the file; the callback's onStop follows.
     */
    public void quit() {
        // Before start() there is no handler and quit() does nothing; after it, stop runs on the
        // worker behind anything already queued.
        if (mHandler != null) {
            mHandler.post(() -> stop(null));
        }
    }

    private void record() {
        try {
            // The projection's callback also runs on the worker, so its onStop reaches stop() on
            // that thread.
            mProjection.registerCallback(mProjectionCallback, mHandler);
            mVideoEncoder = new VideoEncoder(mVideoConfig);
            mVideoEncoder.setCallback(mEncoderCallback);
            mVideoEncoder.prepare();
            mVirtualDisplay = mProjection.createVirtualDisplay(TAG + "-display", mVideoConfig.width, mVideoConfig.height, mDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mVideoEncoder.getInputSurface(), null, null);
            mMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Without an audio config the file has only a video track, and onFormat starts the
            // muxer on that track alone.
            if (mAudioConfig != null) {
                MicRecorder mic = new MicRecorder(mAudioConfig);
                mic.setCallback(mEncoderCallback);
                mic.prepare();
                mMicRecorder = mic;
            }
        } catch (IOException | RuntimeException e) {
            // Whatever was made before the failure is torn down; fields that are still null are
            // skipped.
            stop(e);
        }
    }

    private void stop(Throwable error) {
        if (mQuit) {
            return;
        }
        mQuit = true;
        // The display goes first so no more frames reach the video encoder while it stops.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mVideoEncoder != null) {
            mVideoEncoder.stop();
            mVideoEncoder.release();
        }
        if (mMicRecorder != null) {
            mMicRecorder.stop();
            mMicRecorder.release();
        }
        synchronized (this) {
            if (mMuxer != null) {
                try {
                    if (mMuxerStarted) {
                        mMuxer.stop();
                    }
                } catch (IllegalStateException e) {
                    // nothing was written
                    if (error == null) {
                        // An earlier error is kept ahead of this one.
                        error = e;
                    }
                }
                mMuxer.release();
                mMuxer = null;
            }
            mMuxerStarted = false;
            // The held indices belong to encoders that are now released, so they are dropped.
            mPending.clear();
        }
        if (mProjection != null) {
            mProjection.unregisterCallback(mProjectionCallback);
            mProjection.stop();
        }
        mWorker.quitSafely();
        final Throwable cause = error;
        if (cause != null) {
            Log.e(TAG, "Recording stopped", cause);
        }
        // onStop is posted once per recorder, with null after a normal stop.
        mMainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onStop(cause);
            }
        });
    }

    private synchronized void onFormat(BaseEncoder encoder, MediaFormat format) {
        // Tracks cannot be added after the muxer starts, so later format changes are ignored.
        if (mMuxer == null || mMuxerStarted) {
            return;
        }
        if (encoder == mVideoEncoder) {
            mVideoTrack = mMuxer.addTrack(format);
        } else {
            mAudioTrack = mMuxer.addTrack(format);
        }
        // && binds before ||. With audio, a video format that comes first gives track 0 while
        // audio is still -1, so it waits; the audio format then fills both tracks and the muxer
        // starts.
        if (mVideoTrack < 0 || mAudioConfig != null && mAudioTrack < 0) {
            return;
        }
        mMuxer.start();
        mMuxerStarted = true;
        mMainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.onStart();
            }
        });
        for (Object[] pending : mPending) {
            write((BaseEncoder) pending[0], (Integer) pending[1], (MediaCodec.BufferInfo) pending[2]);
        }
        mPending.clear();
    }

    private synchronized void onOutput(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
        if (mMuxerStarted) {
            write(encoder, index, info);
        } else if (mMuxer != null) {
            MediaCodec.BufferInfo copy = new MediaCodec.BufferInfo();
            // The copy keeps this buffer's offset, size, time and flags in the held entry.
            copy.set(info.offset, info.size, info.presentationTimeUs, info.flags);
            mPending.add(new Object[]{encoder, index, copy});
        }
    }

    private void write(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
        MediaCodec codec = encoder.getEncoder();
        ByteBuffer buffer = codec.getOutputBuffer(index);
        boolean video = encoder == mVideoEncoder;
        // Codec config buffers are skipped, since the muxer takes that data from the track format;
        // empty buffers are skipped too.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && buffer != null) {
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            mMuxer.writeSampleData(video ? mVideoTrack : mAudioTrack, buffer, info);
            if (video) {
                final long pts = info.presentationTimeUs;
                mMainHandler.post(() -> {
                    if (mCallback != null) {
                        mCallback.onRecording(pts);
                    }
                });
            }
        }
        // Released whether it was written or not, so the codec can reuse the buffer.
        codec.releaseOutputBuffer(index, false);
    }

    private final BaseEncoder.Callback mEncoderCallback = new BaseEncoder.Callback() {
        // Video input comes through the surface and MicRecorder fills its own buffers, so nothing
        // is done here.
        @Override
        public void onInputBufferAvailable(BaseEncoder encoder, int index) {
        }

        @Override
        public void onOutputFormatChanged(BaseEncoder encoder, MediaFormat format) {
            onFormat(encoder, format);
        }

        @Override
        public void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
            onOutput(encoder, index, info);
        }

        @Override
        public void onError(Encoder encoder, Exception exception) {
            // Posted to the worker so stop() runs there, whichever thread reported the error.
            mHandler.post(() -> stop(exception));
        }
    };

    private final MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            stop(null);
        }
    };
}
