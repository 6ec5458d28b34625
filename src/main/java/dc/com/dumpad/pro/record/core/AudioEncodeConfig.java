package dc.com.dumpad.pro.record.core;

import android.media.MediaFormat;

import media.encode.AacEncoder;
import media.encode.AudioEncodeConfig2;

/**
 * The audio encoder's settings, those of AudioEncodeConfig2, with the format they give.
 */
public class AudioEncodeConfig extends AudioEncodeConfig2 {

    public AudioEncodeConfig(String codecName, String mime, int bitRate, int sampleRate, int channelCount, int profile) {
        super(codecName, mime, bitRate, sampleRate, channelCount, profile);
    }

    /** The format that AacEncoder builds from these settings. */
    MediaFormat toFormat() {
        // Builds a new AacEncoder on every call, only to obtain the format.
        return new AacEncoder(this).createFormat();
    }
}
