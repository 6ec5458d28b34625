/*
 * Finds the encoders for a mime type and parses profile-level text into a CodecProfileLevel. The
 * lookup can run directly or through EncoderFinder, an AsyncTask whose result reaches the callback
 * on the main thread.
 */
package dc.com.dumpad.pro.record.core;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class RecordUtils {

    public interface Callback {
        void onResult(MediaCodecInfo[] infos);
    }

    /**
     * Looks the encoders of a mime type up off the main thread and hands them to the callback on
     * the main thread.
     */
    public static void findEncodersByTypeAsync(String mimeType, Callback callback) {
        new EncoderFinder(callback).execute(mimeType);
    }

    /**
     * Returns an empty array, not null, when no encoder matches.
     */
    static MediaCodecInfo[] findEncodersByType(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Only encoders count, and types are matched ignoring case.
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    // Stops at the first match, so an encoder that lists the type twice is added
                    // once.
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }

    /**
     * Reads a profile and a level named after CodecProfileLevel's constants, e.g.
     * "AVCProfileHigh-AVCLevel31"; any other text, such as "Default", gives null.
     */
    public static MediaCodecInfo.CodecProfileLevel toProfileLevel(String str) {
        String[] names = str.split("-");
        // "Default" splits into one part and "A-B-C" into three; both give null.
        if (names.length != 2) {
            return null;
        }
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        try {
            // Each name must be a public static int field of CodecProfileLevel; getInt(null) reads
            // a static field, and an unknown name throws NoSuchFieldException, which ends in null.
            level.profile = MediaCodecInfo.CodecProfileLevel.class.getField(names[0]).getInt(null);
            level.level = MediaCodecInfo.CodecProfileLevel.class.getField(names[1]).getInt(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return level;
    }

    public static class EncoderFinder extends AsyncTask<String, Void, MediaCodecInfo[]> {
        private final Callback mCallback;

        public EncoderFinder(Callback callback) {
            mCallback = callback;
        }

        @Override
        protected MediaCodecInfo[] doInBackground(String... mimeTypes) {
            // Only the first mime type is looked up.
            return findEncodersByType(mimeTypes[0]);
        }

        @Override
        protected void onPostExecute(MediaCodecInfo[] infos) {
            // AsyncTask calls this on the main thread.
            mCallback.onResult(infos);
        }
    }
}
