/*
 * Stand-in for Toro's Playable (Toro is not served here): the listener types of a player that plays
 * one media item. Its EventListener receives the ExoPlayer's own events.
 */
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;

public interface Playable {

    interface EventListener extends Player.Listener {
    }

    class DefaultEventListener implements EventListener {
    }
}
