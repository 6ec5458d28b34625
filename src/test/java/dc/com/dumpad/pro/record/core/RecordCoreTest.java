/*
 * Checks how the record core builds media formats and looks up codecs, using codecs registered in
 * Robolectric's ShadowMediaCodecList. addCodec builds a MediaCodecInfo for one MIME type and adds
 * it to the list; video entries also get the surface color format and an empty profile list. The
 * tests compare AudioEncoder's and VideoEncoder's formats key by key and check
 * RecordUtils.toProfileLevel's parsing. They also check that a new ScreenCapture picks the
 * encoders rather than the decoder listed ahead of them. addCodecs is public so the remote
 * recorder's test can register the same codecs.
 */
package dc.com.dumpad.pro.record.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import media.capture.ScreenCapture;

@RunWith(RobolectricTestRunner.class)
public class RecordCoreTest {

    private static void addCodec(String name, boolean encoder, MediaFormat format) {
        CodecCapabilitiesBuilder caps = CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(encoder);
        // Only video codecs get a color format, and surface input is the only one offered.
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            caps.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                    .setProfileLevels(new CodecProfileLevel[0]);
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
                .setCapabilities(caps.build()).build());
    }

    /** An AAC decoder listed first, then the AAC and AVC encoders the recorder looks for. */
    public static void addCodecs() {
        // The decoder is added first, so a lookup that did not check isEncoder would pick it.
        addCodec("c2.aac.decoder", false, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2));
        addCodec("c2.aac.encoder", true, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2));
        addCodec("c2.avc.encoder", true, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080));
    }

    @Test
    public void audioFormatComesFromTheConfigAsInItsTwin() {
        AudioEncodeConfig config = new AudioEncodeConfig("c2.aac.encoder", MediaFormat.MIMETYPE_AUDIO_AAC, 128000, 44100, 2,
                CodecProfileLevel.AACObjectLC);
        // Each config value becomes one MediaFormat key, for example 128000 as KEY_BIT_RATE and
        // AACObjectLC as KEY_AAC_PROFILE.
        MediaFormat format = new AudioEncoder(config).createMediaFormat();
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, format.getString(MediaFormat.KEY_MIME));
        assertEquals(44100, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(2, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        assertEquals(CodecProfileLevel.AACObjectLC, format.getInteger(MediaFormat.KEY_AAC_PROFILE));
        assertEquals(128000, format.getInteger(MediaFormat.KEY_BIT_RATE));
    }

    @Test
    public void videoFormatSetsAProfileOnlyWhenOneIsNamed() {
        // "Default", and a name whose level part is not recognised, both give null.
        assertNull(RecordUtils.toProfileLevel("Default"));
        assertNull(RecordUtils.toProfileLevel("AVCProfileHigh-NoSuchLevel"));
        MediaFormat format = new VideoEncoder(new VideoEncodeConfig(1080, 1920, 1600000, 60, 1, "c2.avc.encoder",
                MediaFormat.MIMETYPE_VIDEO_AVC, RecordUtils.toProfileLevel("Default"))).createMediaFormat();
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, format.getString(MediaFormat.KEY_MIME));
        assertEquals(1080, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(1920, format.getInteger(MediaFormat.KEY_HEIGHT));
        // The video format asks for surface input, the one color format addCodec gives video
        // encoders.
        assertEquals(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, format.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        assertEquals(1600000, format.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(60, format.getInteger(MediaFormat.KEY_FRAME_RATE));
        assertEquals(1, format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL));
        // With a null profile level, no KEY_PROFILE is set.
        assertFalse(format.containsKey(MediaFormat.KEY_PROFILE));

        // Built straight from the config; "AVCProfileHigh-AVCLevel31" splits into its profile and
        // its level.
        format = new VideoEncodeConfig(1080, 1920, 1600000, 60, 1, "c2.avc.encoder", MediaFormat.MIMETYPE_VIDEO_AVC,
                RecordUtils.toProfileLevel("AVCProfileHigh-AVCLevel31")).toFormat();
        assertEquals(CodecProfileLevel.AVCProfileHigh, format.getInteger(MediaFormat.KEY_PROFILE));
        assertEquals(CodecProfileLevel.AVCLevel31, format.getInteger(MediaFormat.KEY_LEVEL));
    }

    @Test
    public void captureFindsTheEncodersOfEachTypeAndNoDecoder() {
        addCodecs();
        // Runs AsyncTask work inline, so lookups started through it finish without a background
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ScreenCapture capture = new ScreenCapture(RuntimeEnvironment.getApplication());
        MediaCodecInfo[][] none = {null};
        // No HEVC encoder is registered, so the search hands back an empty array; the one-slot
        // array lets the lambda store it.
        RecordUtils.findEncodersByTypeAsync(MediaFormat.MIMETYPE_VIDEO_HEVC, infos -> none[0] = infos);
        shadowOf(Looper.getMainLooper()).idle();

        // After the looper runs, the capture holds the AAC encoder, not the AAC decoder listed
        // first, and the AVC encoder.
        assertEquals("c2.aac.encoder", capture.audioCodecInfo.getName());
        assertEquals("c2.avc.encoder", capture.videoCodecInfo.getName());
        assertEquals(0, none[0].length);
    }
}
