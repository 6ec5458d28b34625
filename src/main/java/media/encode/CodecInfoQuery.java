package media.encode;

import dc.com.dumpad.pro.record.core.RecordUtils;

/**
 * Finds the encoders of a mime type off the main thread, through RecordUtils.
 */
public class CodecInfoQuery {

	/**
	 * Lets callers in this package pass a callback without naming RecordUtils.
	 */
	public interface Callback extends RecordUtils.Callback {
	}

	public static void query(String mimeType, Callback callback) {
		// Returns at once; the encoders arrive through the callback.
		RecordUtils.findEncodersByTypeAsync(mimeType, callback);
	}

	public static class QueryTask extends RecordUtils.EncoderFinder {
		public QueryTask(Callback callback) {
			super(callback);
		}
	}
}
