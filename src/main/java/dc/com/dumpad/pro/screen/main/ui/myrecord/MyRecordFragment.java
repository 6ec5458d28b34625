package dc.com.dumpad.pro.screen.main.ui.myrecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dc.com.dumpad.pro.fbcomponent.playlist.PlayableVideosFragment;

import im.ene.toro.ToroPlayer;
import im.ene.toro.widget.Container;

/**
 * The Record tab: the recordings, each playable in the list. A deleted recording (the row's
 * "ACTION_DELETE" broadcast) reloads the list.
 */
public class MyRecordFragment extends PlayableVideosFragment {

    /**
     * The same instance goes to register and unregister; a new receiver would stay registered.
     */
    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with onDestroyView, so a delete only reloads while the view exists.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(deleteReceiver, new IntentFilter("ACTION_DELETE"));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, while requireContext still returns the context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(deleteReceiver);
        super.onDestroyView();
    }

    /**
     * Pauses the rows that play, as when the person leaves the tab.
     */
    public void pause() {
        // container comes from PlayableVideosFragment; only the rows now playing are paused.
        for (ToroPlayer player : container.filterBy(Container.Filter.PLAYING)) {
            player.pause();
        }
    }
}
