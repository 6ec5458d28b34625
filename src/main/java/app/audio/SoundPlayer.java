/*
 * Plays short sounds through one SoundPool that is built on the first load() call. load() queues a
 * file and records the returned sample id in loadingSounds, and the load-complete callback moves
 * the file into loadedSounds once decoding succeeds. play() finds a loaded sample by file name and
 * records the stream it starts under a caller key, so a later play with the same key stops the
 * earlier stream first. release() clears all three maps and frees the pool, and the next load()
 * builds a new one.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import dc.com.dumpad.pro.Application;

import dc.com.dumpad.pro.model.Song;

import java.util.HashMap;

public class SoundPlayer {

    /**
     * File name to sample id, filled only by loads that finished with status 0; play() accepts
     * only files found here.
     */
    public HashMap<String, Integer> loadedSounds = new HashMap<>();
    /**
     * Caller key to the stream id last started for it, so at most one stream per key is tracked.
     */
    public HashMap<String, Integer> playingStreams = new HashMap<>();
    /**
     * Sample id back to file name, so the load-complete callback, which only gets the id, can find
     * which file finished.
     */
    public HashMap<Integer, String> loadingSounds = new HashMap<>();

    public SoundPool soundPool = null;

    public void load(Context context, Song soundKit, String file, OnLoadListener listener) {
        // Set up sound pool
        if (null == this.soundPool) {
            final SoundPool.Builder builder = new SoundPool.Builder();
            final int maxStreams = 1000;
            builder.setMaxStreams(maxStreams);
            final AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
            final AudioAttributes attributes = attrBuilder.build();
            this.soundPool = builder.setAudioAttributes(attributes).build();
        }

        // SoundPool keeps one listener, so each load call replaces the previous one, and the
        // latest listener hears about every pending sample; onLoaded fires on failed loads too.
        this.soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (status == 0) {
                loadedSounds.put(loadingSounds.get(sampleId), sampleId);
            }
            if (listener != null) {
                listener.onLoaded();
            }
        });

        // Load assets sound file, falling back to the kit's directory
        try {
            // Tries the app's bundled assets first; if opening throws, the catch loads the same
            // relative name from the kit's unzipped directory instead.
            AssetFileDescriptor pdAudioFd = context.getAssets().openFd(file);
            this.loadingSounds.put(this.soundPool.load(pdAudioFd, 1), file);
            pdAudioFd.close();
        }
        catch (Exception e) {
            this.loadingSounds.put(this.soundPool.load(Application.unZipPathFor(soundKit) + "/" + file, 1), file);
        }
    }

    public void play(String file, boolean loop, String key) {
        try {
            // This throw is caught below and only printed, so playing an unloaded file does
            // nothing.
            if (!this.loadedSounds.containsKey(file)) {
                throw new RuntimeException("Sound file is not loaded");
            }
            if (null == this.soundPool) {
                return;
            }

            if (this.playingStreams.containsKey(key)) {
                int streamId = this.playingStreams.get(key);
                this.soundPool.pause(streamId);
                this.soundPool.stop(streamId);
                this.playingStreams.remove(key);
            }

            int soundId = this.loadedSounds.get(file);

            // Full volume on both channels, priority 0, rate 1; a loop count of -1 repeats until
            // stopped and 0 plays once.
            int streamId = this.soundPool.play(soundId, 1, 1, 0, (loop ? -1 : 0), 1f);

            this.playingStreams.put(key, streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            this.loadedSounds = new HashMap<>();
            this.playingStreams = new HashMap<>();
            this.loadingSounds = new HashMap<>();
            if (null != this.soundPool) {
                this.soundPool.release();
                this.soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnLoadListener {
        void onLoaded();
    }
}
