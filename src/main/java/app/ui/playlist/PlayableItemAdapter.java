/*
 * RecyclerView adapter that shows video items in card views. Each new view holder gets a
 * PlaylistCallback tied to this adapter and that holder. Binding fills the holder with its item
 * and prepares the player half a second later. Item ids are the positions themselves.
 */
package app.ui.playlist;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.fbcomponent.playlist.PlayableVideoItemViewHolder;

import util.recycler.list.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class PlayableItemAdapter extends RecyclerView.Adapter implements ItemSource {

    public List<VideoItem> items = new ArrayList<>();

    /**
     * Keeps the passed list itself, so later changes to it show here after a notify call.
     */
    public PlayableItemAdapter(ArrayList<VideoItem> videoList, long sessionId) {
        this.setHasStableIds(true);
        this.items = videoList;
    }

    public VideoItem getPlaylistItem(int i) {
        return this.items.get(i);
    }

    @Override public Object getItem(int i) {
        VideoItem videoItem = this.items.get(i);
        return videoItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vh_fbcard_base_dark, parent, false);
        PlayableVideoItemViewHolder rowNoMedia = new PlayableVideoItemViewHolder(v);
        // Fully qualified, but it is the same PlaylistCallback class from this package.
        rowNoMedia.listener = new app.ui.playlist.PlaylistCallback(this, rowNoMedia);
        return rowNoMedia;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayableVideoItemViewHolder holderVed = (PlayableVideoItemViewHolder) holder;
        final VideoItem videoItem = this.items.get(position);
        holderVed.bind(videoItem);
        try {
            // Let the bound view settle before preparing the player
            new Handler().postDelayed(() -> holderVed.preparePlayer(), 500);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override public int getItemCount() {
        return (int)this.items.size();
    }

    @Override public long getItemId(int position) {
        // With stable ids on, the id is just the position, so an item's id changes when items are
        // inserted or moved ahead of it.
        return position;
    }
}
