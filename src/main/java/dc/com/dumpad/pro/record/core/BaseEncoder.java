package dc.com.dumpad.pro.record.core;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * A MediaCodec encoder by name, run in asynchronous mode: its events come on the looper of the
 * thread that calls prepare() and go to the callback, each with the encoder that raised it.
 */
public abstract class BaseEncoder implements Encoder {

    /**
     * The codec's buffer events, besides the errors of every encoder.
     */
    interface Callback extends Encoder.Callback {
        void onInputBufferAvailable(BaseEncoder encoder, int index);

        void onOutputFormatChanged(BaseEncoder encoder, MediaFormat format);

        void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info);
    }

    private final String mCodecName;
    private MediaCodec mEncoder;
    private Encoder.Callback mCallback;

    protected BaseEncoder(String codecName) {
        mCodecName = codecName;
    }

    protected abstract MediaFormat createMediaFormat();

    /**
     * Called between configure and start, e.g. to make an input surface.
     */
    protected void onEncoderConfigured(MediaCodec encoder) {
    }

    @Override
    public void setCallback(Encoder.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void prepare() throws IOException {
        // The format is built before the codec exists. If that throws, no codec has been created.
        MediaFormat format = createMediaFormat();
        mEncoder = MediaCodec.createByCodecName(mCodecName);
        // MediaCodec requires the callback to be set before configure for asynchronous mode.
        mEncoder.setCallback(mCodecCallback);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Subclasses must do here anything that must happen between configure and start, such as
        // creating the input surface.
        onEncoderConfigured(mEncoder);
        mEncoder.start();
    }

    MediaCodec getEncoder() {
        return mEncoder;
    }

    @Override
    public void stop() {
        // Calling stop before prepare does nothing.
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException e) {
                // never started, or already failed: nothing runs to stop
            }
        }
    }

    @Override
    public void release() {
        // A second release finds null and does nothing.
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
    }

    private final MediaCodec.Callback mCodecCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            // Buffer and format events reach only a callback that also implements
            // BaseEncoder.Callback. A plain Encoder.Callback hears only errors.
            if (mCallback instanceof Callback) {
                ((Callback) mCallback).onInputBufferAvailable(BaseEncoder.this, index);
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            if (mCallback instanceof Callback) {
                ((Callback) mCallback).onOutputBufferAvailable(BaseEncoder.this, index, info);
            }
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            if (mCallback != null) {
                mCallback.onError(BaseEncoder.this, e);
            }
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            if (mCallback instanceof Callback) {
                ((Callback) mCallback).onOutputFormatChanged(BaseEncoder.this, format);
            }
        }
    };
}
