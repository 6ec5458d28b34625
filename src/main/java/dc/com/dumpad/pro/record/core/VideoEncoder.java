/*
 * Supplies the video side of BaseEncoder: the base class asks createMediaFormat() for the format,
 * and once the codec is configured this class makes the input surface, which stays null until
 * then.
 */
package dc.com.dumpad.pro.record.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * Encodes what is drawn on its input surface; the format comes from its VideoEncodeConfig.
 */
class VideoEncoder extends BaseEncoder {
    private final VideoEncodeConfig mConfig;
    private Surface mSurface;

    VideoEncoder(VideoEncodeConfig config) {
        super(config.codecName);
        mConfig = config;
    }

    @Override
    protected MediaFormat createMediaFormat() {
        return mConfig.toFormat();
    }

    @Override
    protected void onEncoderConfigured(MediaCodec encoder) {
        mSurface = encoder.createInputSurface();
    }

    Surface getInputSurface() {
        return mSurface;
    }

    /**
     * The surface is released before the base release runs, and nulling the field makes a repeat
     * call skip it.
     */
    @Override
    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        super.release();
    }
}
