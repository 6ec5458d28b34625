/*
 * Declares ErrorCallback, which reports an exception along with the EncoderListener it concerns.
 */
package media.encode;

/**
 * 编码
 */
public interface EncoderListener {
	interface ErrorCallback {
		void onError(EncoderListener mediaEncoder, Exception e);
	}
}
