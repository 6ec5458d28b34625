/*
 * Supplies rows of recorded videos to a RecyclerView and gives Toro a two-way map between
 * positions and items. Each new holder gets an event listener in which only onCompleted does
 * anything: it forwards the holder to the optional OnCompleteCallback. onBindViewHolder fills each
 * row from the item at its position.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dc.com.dumpad.pro.R;
import app.model.VideoItem;

import im.ene.toro.CacheManager;
import im.ene.toro.ToroPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over VideoItem items that also serves as Toro's cache manager, mapping order to key and
 * back so playback state can be looked up.
 */
public class PlayableVideosAdapter extends RecyclerView.Adapter<PlayableVideoItemViewHolder>
    implements CacheManager {
  /**
   * Holds the list passed to the constructor itself, not a copy.
   */
  private List<VideoItem> items = new ArrayList<>();
  private final long initTimeStamp;

  public PlayableVideosAdapter(ArrayList<VideoItem> items,long timeStamp){
    // Stable ids are on, and getItemId returns the position as the id.
    setHasStableIds(true);
    this.initTimeStamp=timeStamp;
    this.items=items;
  }
  static abstract class OnCompleteCallback{
    abstract void onCompleted(ToroPlayer player);
  }
  /**
   * Null until setOnCompleteCallback runs; completion events are dropped while it is null.
   */
  OnCompleteCallback onCompleteCallback;
  void setOnCompleteCallback(OnCompleteCallback callback){
    onCompleteCallback=callback;

  }
  public VideoItem getItem(int order) {
      // Throws IndexOutOfBoundsException for an order outside 0 to size minus one.
      return items.get(order);
    }
  @Override public PlayableVideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView=LayoutInflater.from(parent.getContext()).inflate(
        R.layout.vh_fbcard_base_dark,parent,false);
        PlayableVideoItemViewHolder viewHolder =new PlayableVideoItemViewHolder(itemView);
        viewHolder.setEventListener(new ToroPlayer.EventListener() {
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
            if(onCompleteCallback != null)
              onCompleteCallback.onCompleted(viewHolder);

          }

          @Override
          public void onFirstFrameRendered() {

          }
        });
    return viewHolder;

  }

  @Override public void onBindViewHolder(PlayableVideoItemViewHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public Object getKeyForOrder(int order) {
    // The key is the VideoItem itself, so playback state saved under it stays with the item;
    // getOrderForKey maps it back through indexOf, which compares with equals.
    return getItem(order);
  }

  /**
   * Keys are the items themselves. A VideoItem not in the list gives -1 from indexOf; any other key
   * gives null.
   */
  @Override public Integer getOrderForKey(Object key) {
    if(key instanceof VideoItem){
      return items.indexOf(key);
    }
    return null;
  }

  int findNextPlayerPosition(int startIndex) {
    // The next position is simply the one after startIndex, so 4 gives 5 whatever the item count
    // is.
    return startIndex + 1;
  }

  @Override public long getItemId(int position) {
    // The id equals the position, so id 3 always refers to whatever item is now at index 3.
    return position;
  }

}
