package media.encode;

/**
 * An encoder that can be stopped; its callback keeps the caller's state and asks for nothing.
 */
public interface MediaEncoder {
	/**
	 * Stopping is the only action callers reach through this type.
	 */
	void stop();

	interface Callback {
	}
}
