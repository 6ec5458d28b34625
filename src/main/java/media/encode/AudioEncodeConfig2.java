/*
 * Set of final audio encoder settings that AacEncoder reads when building its format; toString
 * prints every field.
 */
package media.encode;

/**
 * 音频配置
 */

public class AudioEncodeConfig2 {
	/**
	 * Codec name that AacEncoder passes to the BaseEncoder constructor.
	 */
	public final String codecName;
	/**
     * 编码类型
     */
	public final String mimeType;
	/**
     * 比特率
     */
	public final int bitRate;
	/**
     * 采样率(Hz)
     */
	public final int sampleRate;
	/**
     * 通道数
     */
	public final int channelCount;

	/**
	 * 编码规格
	 */
	public final int profile;


	/**
	 * Values are stored as given, with no range checks; bitRate goes to KEY_BIT_RATE and profile
	 * to KEY_AAC_PROFILE in AacEncoder.
	 */
	public AudioEncodeConfig2(String codecName, String mime, int bitRate, int sampleRate, int channelCount, int profile) {
		this.codecName = codecName;
		this.mimeType = mime;
		this.bitRate = bitRate;
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.profile = profile;
	}

	@Override
	public String toString() {
		return "AudioEncodeConfig{" +
				"codecName='" + codecName + '\'' +
				", mimeType='" + mimeType + '\'' +
				", bitRate=" + bitRate +
				", sampleRate=" + sampleRate +
				", channelCount=" + channelCount +
				", profile=" + profile +
				'}';
	}
}
