package dc.com.dumpad.pro.record.core;

import android.media.MediaFormat;

import media.encode.AudioEncodeConfig2;

/**
 * The audio encoder's settings: those of AudioEncodeConfig2, its twin, with the format they give.
 */
public class AudioEncodeConfig extends AudioEncodeConfig2 {

    public AudioEncodeConfig(String codecName, String mime, int bitRate, int sampleRate, int channelCount, int profile) {
        super(codecName, mime, bitRate, sampleRate, channelCount, profile);
    }

    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }
}
