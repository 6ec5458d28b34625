package media.encode;

import android.media.MediaFormat;

/**
 * An encoder over dc.com.dumpad.pro.record.core.BaseEncoder, which runs the codec; the format
 * comes from createFormat().
 */
public abstract class BaseEncoder extends dc.com.dumpad.pro.record.core.BaseEncoder implements MediaEncoder {

	protected BaseEncoder(String codecName) {
		super(codecName);
	}

	public abstract MediaFormat createFormat();

	@Override
	protected MediaFormat createMediaFormat() {
		return createFormat();
	}
}
