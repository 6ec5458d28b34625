/*
 * Stand-in for Toro's ToroPlayer (Toro is not served here): a list row that the Container can
 * initialize, play, pause and release, and the events its player reports.
 */
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    View getPlayerView();

    PlaybackInfo getCurrentPlaybackInfo();

    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    boolean wantsToPlay();

    int getPlayerOrder();

    interface EventListener {

        void onBuffering();

        void onPlaying();

        void onPaused();

        void onCompleted();

        void onFirstFrameRendered();
    }
}
