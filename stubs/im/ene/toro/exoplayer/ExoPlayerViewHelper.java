/*
 * Stand-in for Toro's ExoPlayerViewHelper (Toro is not served here): plays one media URI with an
 * ExoPlayer bound to a PlayerView, and tells its listeners how playback goes.
 */
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerViewHelper {
    private final PlayerView playerView;
    private final Uri mediaUri;
    private final List<Playable.EventListener> eventListeners = new ArrayList<>();
    private final List<ToroPlayer.EventListener> playerEventListeners = new ArrayList<>();
    private ExoPlayer player;
    private PlaybackInfo playbackInfo = new PlaybackInfo();

    private final Player.Listener dispatcher = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            for (ToroPlayer.EventListener listener : new ArrayList<>(playerEventListeners)) {
                if (state == Player.STATE_BUFFERING) listener.onBuffering();
                else if (state == Player.STATE_ENDED) listener.onCompleted();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            for (ToroPlayer.EventListener listener : new ArrayList<>(playerEventListeners)) {
                if (playWhenReady) listener.onPlaying();
                else listener.onPaused();
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (ToroPlayer.EventListener listener : new ArrayList<>(playerEventListeners)) {
                listener.onFirstFrameRendered();
            }
        }
    };

    public ExoPlayerViewHelper(ToroPlayer player, Uri mediaUri) {
        this((PlayerView) player.getPlayerView(), mediaUri);
    }

    public ExoPlayerViewHelper(PlayerView playerView, Uri mediaUri) {
        this.playerView = playerView;
        this.mediaUri = mediaUri;
    }

    public void addEventListener(Playable.EventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
            if (player != null) player.addListener(listener);
        }
    }

    public void removeEventListener(Playable.EventListener listener) {
        eventListeners.remove(listener);
        if (player != null && listener != null) player.removeListener(listener);
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        if (listener != null) playerEventListeners.add(listener);
    }

    public void removePlayerEventListener(ToroPlayer.EventListener listener) {
        playerEventListeners.remove(listener);
    }

    /**
     * Builds and prepares the player on first call, starting at the given playback info; later
     * calls keep the player as it is. The container may be null (a player outside a list).
     */
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (player != null) return;
        if (playbackInfo != null) this.playbackInfo = playbackInfo;
        // Each helper builds its own ExoPlayer here, while Toro's helper takes one from a shared
        // pool and gives it back on release.
        player = new ExoPlayer.Builder(playerView.getContext()).build();
        player.addListener(dispatcher);
        for (Playable.EventListener listener : eventListeners) player.addListener(listener);
        player.setMediaItem(MediaItem.fromUri(mediaUri));
        if (this.playbackInfo.getResumeWindow() != C.INDEX_UNSET) {
            player.seekTo(this.playbackInfo.getResumeWindow(), this.playbackInfo.getResumePosition());
        }
        player.prepare();
        playerView.setPlayer(player);
    }

    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** Where the player stands now; the last known info once released. */
    public PlaybackInfo getLatestPlaybackInfo() {
        if (player != null) {
            playbackInfo = new PlaybackInfo(player.getCurrentMediaItemIndex(), player.getCurrentPosition());
        }
        return playbackInfo;
    }

    public void release() {
        if (player == null) return;
        getLatestPlaybackInfo();
        playerView.setPlayer(null);
        player.release();
        player = null;
    }
}
