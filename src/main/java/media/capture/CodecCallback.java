/*
 * Holds the ScreenCapture that encoder callbacks belong to, with a timestamp starting at zero.
 */
package media.capture;

import media.encode.MediaEncoder;

public class CodecCallback implements MediaEncoder.Callback {
	public final ScreenCapture source;
	public long timestamp;
	public CodecCallback(ScreenCapture source) {
		this.source = source;
		this.timestamp = 0;
	}

}
