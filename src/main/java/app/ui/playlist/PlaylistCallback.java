package app.ui.playlist;

import dc.com.dumpad.pro.fbcomponent.playlist.PlayableVideoItemViewHolder;

import im.ene.toro.ToroPlayer;

/**
 * The player events of one row of the adapter: when its recording ends, the row pauses so its
 * overlay with the buttons comes back.
 */
public class PlaylistCallback implements ToroPlayer.EventListener {
    public final PlayableVideoItemViewHolder holder;

    public PlaylistCallback(PlayableItemAdapter adapter, PlayableVideoItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onCompleted() {
        // Only completion is handled. The other events leave the row as the player put it.
        holder.pause();
    }

    @Override
    public void onFirstFrameRendered() {
    }
}
