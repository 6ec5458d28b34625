/*
 * Shows preset kits in a two-column grid and reacts to taps on them. onViewCreated starts loadList
 * at level 0, and each answer, handled on the main thread, sorts that list's kits by orderBy,
 * appends them to adapter and starts the next level until level 2. A tap opens the kit's details
 * when Application.hasSong finds its files, else shows DrumSongGetDialog; a long press shows
 * SongDialogFragment. Child dialogs get this fragment as listener, and action 0 in onSongAction
 * downloads the kit once storage permission is granted.
 */
package app.song.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.api.DrumAPI;
import dc.com.dumpad.pro.model.Song;
import dc.com.dumpad.pro.permissions.PermissionCallback;
import dc.com.dumpad.pro.screen.main.ui.dialog.DrumSongGetDialog;
import dc.com.dumpad.pro.screen.main.ui.home.base.BaseDrumFragment;
import dc.com.dumpad.pro.screen.main.ui.home.leaf.SingleListAdaper;

import app.dialog.SongDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home: the kits of the light, medium and hard preset lists, in that order, each in orderBy order.
 */
public class SongListFragment extends BaseDrumFragment implements OnItemClickListener, OnItemLongClickListener, SongDialogFragment.Listener {
    /**
     * Created in onCreateView and filled only by loadList, so no list is loaded before the view
     * exists.
     */
    public SingleListAdaper adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new SingleListAdaper(R.layout.layout_playlist_double_items, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starts the chain; each later level is started from the previous answer, never here.
        loadList(0);
    }

    /**
     * Loads list 0 (light), 1 (medium) or 2 (hard), adds its kits to the adapter, then loads the
     * next one, so the lists keep their order whichever answers first.
     */
    public void loadList(int level) {
        // The answer may come on a network thread; the list is shown on the main one.
        DrumAPI.Listener listener = (result, error) -> new Handler(Looper.getMainLooper()).post(() -> {
            // A detached fragment drops the answer and also ends the chain, because the return
            // skips loadList(level + 1).
            if (getContext() == null) return;
            // Covers a failed call, an HTTP error and an empty body or presets alike; after the
            // toast the chain still goes on to the next level.
            if (result == null || !result.isSuccessful() || result.body() == null || result.body().presets == null) {
                Toast.makeText(getContext(), "Could not load the kits. Please try again later.", Toast.LENGTH_SHORT).show();
            } else {
                List<Song> songs = new ArrayList<>(result.body().presets.values());
                // The presets map's order is not relied on: kits with orderBy 3, 1, 2 come out 1,
                // 2, 3.
                Collections.sort(songs, (a, b) -> Integer.compare(a.orderBy, b.orderBy));
                adapter.addData(songs);
            }
            // Levels run 0, 1, 2 and stop; any level above 1 is sent to listHard below.
            if (level < 2) loadList(level + 1);
        });
        if (level == 0) {
            DrumAPI.getInstance().listLight(listener);
        } else if (level == 1) {
            DrumAPI.getInstance().listMedium(listener);
        } else {
            DrumAPI.getInstance().listHard(listener);
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        // Dialogs attached later, including ones restored after a configuration change, report
        // back to onSongAction through this.
        if (childFragment instanceof DrumSongGetDialog) {
            ((DrumSongGetDialog) childFragment).listener = this;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Song song = (Song) adapter.getData().get(position);
        if (Application.hasSong(song)) {
            goDetails(song);
        } else {
            DrumSongGetDialog.newInstance(song).show(getChildFragmentManager(), "dialogFragment");
        }
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        SongDialogFragment.newInstance((Song) adapter.getData().get(position)).show(getChildFragmentManager(), "songDialog");
        // True marks the long press as handled.
        return true;
    }

    @Override
    public void onSongAction(Song song, int actionId) {
        // Action 0 is the download dialog's "Download this track".
        if (actionId == 0) {
            requestPermission(new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    getSong(song);
                }

                @Override
                public void permissionRefused() {
                    Toast.makeText(getContext(), "Please enable storage permission to complete this action.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
