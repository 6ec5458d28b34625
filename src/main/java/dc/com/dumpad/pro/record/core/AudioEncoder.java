/*
 * Audio encoder built on BaseEncoder that passes the configured codec name to the base class and
 * takes its MediaFormat from the config's toFormat.
 */
package dc.com.dumpad.pro.record.core;

import android.media.MediaFormat;

class AudioEncoder extends BaseEncoder {
    private final AudioEncodeConfig mConfig;
    AudioEncoder(AudioEncodeConfig config) {
        super(config.codecName);
        mConfig = config;
    }

    @Override
    protected MediaFormat createMediaFormat() {
        return mConfig.toFormat();
    }

}
