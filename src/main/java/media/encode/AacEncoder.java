/*
 * Audio encoder that passes its config's codec name to BaseEncoder and builds its MediaFormat from
 * the config's MIME type, sample rate, channel count, AAC profile and bit rate.
 */
package media.encode;

import android.media.MediaFormat;

/**
 * 音频编码器
 */
public class AacEncoder extends BaseEncoder {
	public final AudioEncodeConfig2 config;

	@Override
	public MediaFormat createFormat() {
		MediaFormat format = MediaFormat.createAudioFormat(config.mimeType, config.sampleRate, config.channelCount);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, config.profile);
		format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
		return format;
	}

	public AacEncoder(AudioEncodeConfig2 config) {
		super(config.codecName);
		this.config = config;
	}

}
