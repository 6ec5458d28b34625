/*
 * prepare() opens the mic, starts the mic thread and posts the mic start and the encoder's
 * preparation there. From then on, each encoder input buffer is filled by a mic read, and output
 * and format events are passed straight to the callback. stop() and release() are posted to the
 * same thread, so they run after any work already queued there.
 */
package dc.com.dumpad.pro.record.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the microphone on a thread of its own and feeds the PCM to an AudioEncoder, whose output
 * goes to the callback. Time stamps are in microseconds of System.nanoTime(), the clock of the
 * virtual display's frames.
 */
class MicRecorder implements Encoder {
    private final AudioEncoder mEncoder;
    private final int mSampleRate;
    private final int mChannelCount;
    private final HandlerThread mThread = new HandlerThread("MicRecorder");
    private Handler mHandler;
    private AudioRecord mMic;
    private BaseEncoder.Callback mCallback;
    /**
     * -1 until the first buffer is read; after that it is the base of every time stamp.
     */
    private long mStartUs = -1;
    /**
     * Frames, that is samples per channel, queued so far.
     */
    private long mFrames;

    MicRecorder(AudioEncodeConfig config) {
        mEncoder = new AudioEncoder(config);
        mSampleRate = config.sampleRate;
        mChannelCount = config.channelCount;
    }

    @Override
    public void setCallback(Callback callback) {
        // The callback must be a BaseEncoder.Callback, since output buffers and format changes go
        // to it.
        mCallback = (BaseEncoder.Callback) callback;
    }

    @Override
    public void prepare() throws IOException {
        int channels = mChannelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minBytes = AudioRecord.getMinBufferSize(mSampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the rate or channel layout is not
        // supported.
        if (minBytes <= 0) {
            throw new IOException("No microphone input at " + mSampleRate + " Hz, " + mChannelCount + " channels");
        }
        mMic = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, channels, AudioFormat.ENCODING_PCM_16BIT, minBytes * 2);
        if (mMic.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IOException("The microphone could not be opened");
        }
        mEncoder.setCallback(mEncoderCallback);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        // The codec is made on the mic thread, so its events come there.
        mHandler.post(() -> {
            try {
                mMic.startRecording();
                mEncoder.prepare();
            } catch (IOException | RuntimeException e) {
                // prepare() has already returned by now, so failures here reach the caller only
                // through the callback.
                mCallback.onError(this, e);
            }
        });
    }

    @Override
    public void stop() {
        mHandler.post(() -> {
            mMic.stop();
            mEncoder.stop();
        });
    }

    @Override
    public void release() {
        mHandler.post(() -> {
            mEncoder.release();
            mMic.release();
            // quitSafely lets the messages already queued run before the thread ends.
            mThread.quitSafely();
        });
    }

    private final BaseEncoder.Callback mEncoderCallback = new BaseEncoder.Callback() {
        @Override
        public void onInputBufferAvailable(BaseEncoder encoder, int index) {
            MediaCodec codec = encoder.getEncoder();
            ByteBuffer buffer = codec.getInputBuffer(index);
            int read = mMic.read(buffer, buffer.remaining());
            if (read < 0) {
                mCallback.onError(MicRecorder.this, new IOException("Microphone read failed: " + read));
                return;
            }
            if (mStartUs < 0) {
                mStartUs = System.nanoTime() / 1000;
            }
            // The stamp counts frames, not wall time, and is taken before this buffer is counted,
            // so it marks the buffer's first frame: at 44100 Hz, after 44100 frames it is mStartUs
            // + 1000000.
            long pts = mStartUs + mFrames * 1000000L / mSampleRate;
            // 16-bit samples take 2 bytes per channel, so 4096 bytes of stereo are 1024 frames.
            mFrames += read / (2 * mChannelCount);
            codec.queueInputBuffer(index, 0, read, pts, 0);
        }

        @Override
        public void onOutputFormatChanged(BaseEncoder encoder, MediaFormat format) {
            mCallback.onOutputFormatChanged(encoder, format);
        }

        @Override
        public void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
            mCallback.onOutputBufferAvailable(encoder, index, info);
        }

        @Override
        public void onError(Encoder encoder, Exception exception) {
            mCallback.onError(MicRecorder.this, exception);
        }
    };
}
