/*
 * Shows a list of videos from RecordingLoader in a Toro container and keeps playback going across
 * recreation, including a fullscreen BigPlayerFragment. onViewCreated binds the views and starts
 * loadVideos, whose loader callback runs bindList to build the layout manager, adapter and cache
 * and to remember the container's default player selector. onSaveInstanceState stores the
 * fullscreen player's state in a nested bundle and the first playing list item's order, video and
 * playback info at the top level. onActivityCreated puts the fullscreen info back into the
 * container and, when the display is not taller than wide, sets the selector to NONE and reopens
 * the fullscreen player; onVideoSelected later restores the remembered selector.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.fbcomponent.player.BigPlayerFragment;
import dc.com.dumpad.pro.screen.main.ui.myrecord.MyContainer;

import app.base.BaseDialog;
import app.model.VideoItem;
import app.task.RecordingLoader;
import app.ui.playlist.PlayableItemAdapter;

import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.List;

public class PlayableVideosFragment extends BaseDialog implements BigPlayerFragment.PlayerCallback {

    /**
     * Set by the generated binding in onViewCreated and set back to null by unbinder.unbind() in
     * onDestroyView.
     */
    @BindView(R.id.recycler_view)
    public MyContainer container;

    public Unbinder unbinder;
    public PlayableItemAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * The container's selector as read in bindList, kept so onVideoSelected can put it back after
     * it has been swapped for NONE.
     */
    public PlayerSelector playerSelector;
    /**
     * Held from onAttach to onDetach; onActivityCreated reads the display size through it.
     */
    public WindowManager windowManager;
    /**
     * The latest loader only, kept so a newer load or onDestroyView can cancel it.
     */
    public RecordingLoader loadTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //save player bundle
        Fragment fragment = getChildFragmentManager().findFragmentByTag("Toro:BigPlayerFragment");

        // instanceof is also false for null, so nothing is saved when no fragment has this tag.
        if (fragment instanceof BigPlayerFragment) {
            BigPlayerFragment bigPlayerFragment = (BigPlayerFragment) fragment;
            PlaybackInfo info = bigPlayerFragment.playbackInfo;
            // The helper's latest info is preferred because the stored field may be stale; without
            // a helper the field is saved as is.
            if (bigPlayerFragment.playerHelper != null) {
                info = bigPlayerFragment.playerHelper.getLatestPlaybackInfo();
            }

            Bundle playerBundle = new Bundle();
            playerBundle.putParcelable("fb:player:bundle:video",
                    bigPlayerFragment.videoItem);

            playerBundle.putInt("fb:player:bundle:order", bigPlayerFragment.videoOrder);
            playerBundle.putParcelable("fb:player:bundle:info", info);

            // Nesting keeps the player keys apart from the list keys written below.
            outState.putBundle("fb:timeline:list:state:player:bundle", playerBundle);
        }

        //Toro Implementation
        List<ToroPlayer> currentPlayer = container.filterBy(Container.Filter.PLAYING);
        // With nothing playing the list keys are absent, so on restore the video reads as null and
        // no fullscreen player is reopened.
        if (currentPlayer.isEmpty()) {
            return;
        }

        // Only the first playing player is saved.
        ToroPlayer player = currentPlayer.get(0);
        int order = player.getPlayerOrder();
        VideoItem currentVideo = adapter.getPlaylistItem(order);
        PlaybackInfo playbackInfo = player.getCurrentPlaybackInfo();

        outState.putInt("fb:timeline:list:state:order", order);
        outState.putParcelable("fb:timeline:list:state:video", currentVideo);
        outState.putParcelable("fb:timeline:list:state:playback_info", playbackInfo);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A first creation has nothing to restore.
        if (savedInstanceState == null) {
            return;
        }

        //restore current player bundle
        Bundle wrapper = savedInstanceState.getBundle("fb:timeline:list:state:player:bundle");
        if (wrapper != null) {
            int order = wrapper.getInt("fb:player:bundle:order");
            PlaybackInfo playbackInfo = wrapper.getParcelable("fb:player:bundle:info");

            // A missing info is replaced with a new PlaybackInfo, so the container gets an entry
            // for that order either way.
            if (playbackInfo == null) {
                playbackInfo = new PlaybackInfo();
            }
            container.savePlaybackInfo(order, playbackInfo);
        }

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example 1080x1920 counts as portrait; 1920x1080 and a square display count as
        // landscape.
        boolean isPortrait = size.x < size.y;

        if (!isPortrait) {
            // In landscape the list selector is swapped for PlayerSelector.NONE while the fullscreen player is
            // reopened.
            container.setPlayerSelector(PlayerSelector.NONE);

            VideoItem video = savedInstanceState.getParcelable("fb:timeline:list:state:video");
            // getInt gives 0 when the key is absent.
            int order = savedInstanceState.getInt("fb:timeline:list:state:order");

            if (video != null) {
                PlaybackInfo playbackInfo =
                        savedInstanceState.getParcelable("fb:timeline:list:state:playback_info");

                BigPlayerFragment bigPlayerFragment = new BigPlayerFragment();
                Bundle args = new Bundle();
                args.putInt("fb:player:video:order", order);
                args.putParcelable("fb:player:video_item", video);

                // Without saved info the player gets no init_info argument.
                if (playbackInfo != null) {
                    args.putParcelable("fb:player:init_info", playbackInfo);
                }

                bigPlayerFragment.setArguments(args);

                // Same tag that onSaveInstanceState looks up, so the reopened player is saved
                // again on the next recreation.
                bigPlayerFragment.show(getChildFragmentManager(), "Toro:BigPlayerFragment");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the container, and the list objects are dropped so a new view binds
        // fresh ones; a load still running would bind into no container, so it is cancelled.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // The generated unbind nulls container and throws if called a second time.
        unbinder.unbind();
        adapter = null;
        layoutManager = null;
        playerSelector = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        windowManager = null;
    }

    /**
     * When the fullscreen player closes, the list selector is set back to PlayerSelector.NONE.
     */
    @Override
    public void onPlayerRelease() {
        container.setPlayerSelector(PlayerSelector.NONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        // Loads only after binding, because the callback writes into container.
        loadVideos();
    }

    @Override
    public void onVideoSelected(int order, VideoItem video, PlaybackInfo playbackInfo) {
        // Stores the fullscreen player's info under the item's order before the remembered
        // selector returns, so the list has that info when it selects a player again.
        container.savePlaybackInfo(order, playbackInfo);
        container.setPlayerSelector(playerSelector);
    }

    public void setEmptyState(boolean empty) {

    }

    public void loadVideos() {
        // Cancelling the earlier loader keeps an older result from binding after a newer one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new RecordingLoader(list -> {
            bindList(list);
            // Empty is true for a null or empty result.
            setEmptyState(list == null || list.isEmpty());
        });

        loadTask.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Runs for each load result: replaces the layout manager and adapter, makes the adapter the
     * cache manager and reads whatever selector the container has at that moment as the default.
     */
    public final void bindList(ArrayList<VideoItem> list) {
        layoutManager = new SmoothScrollLayoutManager(this, getContext());
        container.setLayoutManager(layoutManager);
        adapter = new PlayableItemAdapter(list, 0L);
        container.setAdapter(adapter);

        //binding cache for current layoutManager & adapter
        container.setCacheManager(adapter);

        //default
        playerSelector = container.getPlayerSelector();
    }
}
