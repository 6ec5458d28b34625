/*
 * Plays short sounds through a SoundPool that is created lazily on the first load and torn down by
 * release. Three maps link the steps: loadingMap turns a pool sound id back into its path,
 * loadedMap holds paths whose load succeeded, and playingMap holds the current stream for each
 * caller identifier. load must finish before playSound, and playSound's soundName must be the same
 * string given to load as absolutePath.
 */
package dc.com.dumpad.pro.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.model.Song;

import java.util.HashMap;

public class AppPlayer {

    public interface OnLoadCompleted {
        void onCompleted();
    }

    private SoundPool soundPool;
    private HashMap<String, Integer> loadedMap = new HashMap<>();
    private HashMap<String, Integer> playingMap = new HashMap<>();
    private HashMap<Integer, String> loadingMap = new HashMap<>();


    /**
     * Replacing the maps drops all loaded and playing ids, so every sound must be loaded again
     * after the next load creates a new pool.
     */
    public void release() {
        try {
            loadedMap = new HashMap<>();
            playingMap = new HashMap<>();
            loadingMap = new HashMap<>();
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(Context context, Song song, String absolutePath, OnLoadCompleted onLoadCompleted) {
        if (soundPool == null) {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            // Allows up to 1000 simultaneous streams, with music content type and media usage.
            soundPoolBuilder.setMaxStreams(1000).setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
            soundPool = soundPoolBuilder.build();
        }

        // Each call replaces the listener, so if loads overlap, every completion reports to the
        // callback of the latest call; the path is the one its sound id was loaded from.
        soundPool.setOnLoadCompleteListener((soundPool, soundId, status) -> {
            // Status 0 means success; a failed load never reaches loadedMap, but the callback
            // still fires.
            if (status == 0)
                loadedMap.put(loadingMap.get(soundId), soundId);
            if (onLoadCompleted != null)
                onLoadCompleted.onCompleted();
        });

        try {
            AssetFileDescriptor afd = context.getAssets().openFd(absolutePath);
            // The sound id returned by load is stored before completion so the listener can map it
            // back to this path.
            loadingMap.put(soundPool.load(afd, 1), absolutePath);
            afd.close();
        } catch (Exception e) {
            // Any failure opening the asset falls back to the same relative path under the song's
            // unzipped folder.
            loadingMap.put(soundPool.load(Application.unZipPathFor(song) + "/" + absolutePath, 1), absolutePath);
        }
    }

    public void playSound(Context context, String soundName, boolean isMultiple, String identifier) {
        try {
            if (!loadedMap.containsKey(soundName)) {
                // This exception is caught below and only printed, so playing a sound that has not
                // finished loading does nothing.
                throw new RuntimeException("Sound file is not loaded");
            } else {
                if (soundPool == null)
                    return;

                // Each identifier keeps one stream at a time, so replaying under the same
                // identifier stops the previous stream first.
                if (playingMap.containsKey(identifier)) {
                    int preId = playingMap.get(identifier);
                    soundPool.pause(preId);
                    soundPool.stop(preId);
                    playingMap.remove(identifier);
                }

                int soundId = loadedMap.get(soundName);
                // With isMultiple the loop count is -1 and the sound repeats until stopped;
                // otherwise it plays once, at full volume on both channels and normal rate.
                int playingId = soundPool.play(soundId, 1, 1, 0, isMultiple ? -1 : 0, 1);
                playingMap.put(identifier, playingId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
