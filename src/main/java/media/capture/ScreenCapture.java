/*
 * Gathers what screen recording needs: the media projection service, plus the first codec reported
 * for AAC audio and for AVC video, each stored from infos[0] by a CodecInfoQuery callback. release
 * stops any encoder and drops it.
 */
package media.capture;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjectionManager;

import media.encode.CodecInfoQuery;
import media.encode.MediaEncoder;

public class ScreenCapture {
	public MediaCodecInfo videoCodecInfo;
	public MediaCodecInfo audioCodecInfo;
	public MediaEncoder encoder;

	public int bitrate = 1024;
	public MediaProjectionManager projectionManager;
	public ScreenCapture(Context context) {
		projectionManager = (MediaProjectionManager) context.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		CodecInfoQuery.query(MediaFormat.MIMETYPE_AUDIO_AAC, infos -> this.audioCodecInfo = infos[0]);
		CodecInfoQuery.Callback videoCallback = infos -> this.videoCodecInfo = infos[0];
		// Unlike the audio lookup, the video lookup runs through a QueryTask started with execute;
		// videoCodecInfo is set only when its callback runs.
		new CodecInfoQuery.QueryTask(videoCallback).execute(new String[]{MediaFormat.MIMETYPE_VIDEO_AVC});
	}
	public void release() {
		if (encoder != null) {
			encoder.stop();
		}
		// The field is cleared even when no encoder was set, so release can be called repeatedly.
		encoder = null;
	}
}
