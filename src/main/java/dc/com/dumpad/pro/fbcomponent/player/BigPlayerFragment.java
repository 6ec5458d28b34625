package dc.com.dumpad.pro.fbcomponent.player;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;

import dc.com.dumpad.pro.R;

import app.model.VideoItem;

import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;

/**
 * Full-screen player of one recording, opened when the screen turns to landscape while a row plays.
 * It starts at the row's playback info. Closed by the person, it hands its position back to the list
 * it came from (the parent fragment, its PlayerCallback), and tells it when its player is released.
 * Turned back to portrait it closes, and the list resumes the recording from its saved state.
 */
public class BigPlayerFragment extends DialogFragment {

    public interface PlayerCallback {
        void onPlayerRelease();

        void onVideoSelected(int order, VideoItem video, PlaybackInfo playbackInfo);
    }

    public PlayerView playerView;
    public Unbinder unbinder;
    public ExoPlayerViewHelper playerHelper;
    public PlaybackInfo playbackInfo;
    public VideoItem videoItem;
    public int videoOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Bundle args = getArguments();
        // Arguments must be set. A fragment created without them fails here with a
        // NullPointerException.
        videoOrder = args.getInt("fb:player:video:order");
        videoItem = args.getParcelable("fb:player:video_item");
        // Saved state takes precedence over the arguments. After recreation, playback resumes
        // where it was, not at the row's starting position.
        playbackInfo = (savedInstanceState != null ? savedInstanceState : args).getParcelable("fb:player:init_info");
        if (playbackInfo == null) {
            playbackInfo = new PlaybackInfo();
        }
        // If the fragment is recreated in portrait, it closes at once and the list takes the
        // recording back.
        if (!isLandscape()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_big_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // In portrait no player is made, so onDestroyView releases nothing and does not send
        // onPlayerRelease.
        if (!isLandscape()) {
            return;
        }
        playerHelper = new ExoPlayerViewHelper(playerView, Uri.fromFile(videoItem.file));
        playerHelper.initialize(null, playbackInfo);
        playerHelper.play();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The latest position is saved even when no player exists, in which case the kept
        // playbackInfo is used.
        outState.putParcelable("fb:player:init_info", latestPlaybackInfo());
    }

    /** Closed by the person: the list takes the recording back where this player left it. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getParentFragment() instanceof PlayerCallback) {
            ((PlayerCallback) getParentFragment()).onVideoSelected(videoOrder, videoItem, latestPlaybackInfo());
        }
    }

    @Override
    public void onDestroyView() {
        if (playerHelper != null) {
            // The last position is kept so that latestPlaybackInfo still answers after the player
            // is released.
            playbackInfo = playerHelper.getLatestPlaybackInfo();
            playerHelper.release();
            playerHelper = null;
            if (getParentFragment() instanceof PlayerCallback) {
                ((PlayerCallback) getParentFragment()).onPlayerRelease();
            }
        }
        // unbinder is always set in onViewCreated, whether or not a player was made.
        unbinder.unbind();
        super.onDestroyView();
    }

    private PlaybackInfo latestPlaybackInfo() {
        return playerHelper != null ? playerHelper.getLatestPlaybackInfo() : playbackInfo;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
