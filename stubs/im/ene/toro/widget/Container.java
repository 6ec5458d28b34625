/*
 * Stand-in for Toro's Container (Toro is not served here): a RecyclerView that plays its rows.
 * Whenever its rows settle (attached, detached, scroll stopped, selector changed) it asks its
 * PlayerSelector which of the rows that want to play should play, plays those and pauses the
 * others. It keeps each row's playback position, under the CacheManager's key when one is set.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Container extends RecyclerView {

    public interface Filter {
        Filter PLAYING = ToroPlayer::isPlaying;

        boolean accept(ToroPlayer player);
    }

    private final List<ToroPlayer> players = new ArrayList<>();
    private final Map<Object, PlaybackInfo> playbackInfos = new HashMap<>();
    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private CacheManager cacheManager;
    private boolean updatePending;
    private final Runnable update = this::dispatchUpdate;

    /**
     * This stub has only the Context-and-AttributeSet constructor, while Toro's Container also has
     * one taking just a Context and one that adds a default style attribute.
     */
    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The attached rows the filter accepts, by player order. */
    public List<ToroPlayer> filterBy(Filter filter) {
        List<ToroPlayer> result = new ArrayList<>();
        for (ToroPlayer player : players) {
            if (filter.accept(player)) result.add(player);
        }
        result.sort((a, b) -> Integer.compare(a.getPlayerOrder(), b.getPlayerOrder()));
        return result;
    }

    public void savePlaybackInfo(int order, PlaybackInfo playbackInfo) {
        if (order >= 0 && playbackInfo != null) playbackInfos.put(keyOf(order), playbackInfo);
    }

    public PlaybackInfo getPlaybackInfo(int order) {
        PlaybackInfo info = order >= 0 ? playbackInfos.get(keyOf(order)) : null;
        return info != null ? info : new PlaybackInfo();
    }

    /** Positions saved by order before the manager came move to its keys. */
    public void setCacheManager(CacheManager cacheManager) {
        Map<Object, PlaybackInfo> saved = new HashMap<>(playbackInfos);
        playbackInfos.clear();
        this.cacheManager = cacheManager;
        for (Map.Entry<Object, PlaybackInfo> entry : saved.entrySet()) {
            if (entry.getKey() instanceof Integer) savePlaybackInfo((Integer) entry.getKey(), entry.getValue());
        }
    }

    public PlayerSelector getPlayerSelector() {
        return playerSelector;
    }

    public void setPlayerSelector(PlayerSelector playerSelector) {
        this.playerSelector = playerSelector;
        scheduleUpdate();
    }

    private Object keyOf(int order) {
        Object key = cacheManager != null && getAdapter() != null && order < getAdapter().getItemCount()
                ? cacheManager.getKeyForOrder(order) : null;
        return key != null ? key : order;
    }

    private void keepPosition(ToroPlayer player) {
        PlaybackInfo info = player.getCurrentPlaybackInfo();
        if (info.getResumeWindow() != C.INDEX_UNSET) savePlaybackInfo(player.getPlayerOrder(), info);
    }

    private void scheduleUpdate() {
        if (!updatePending) {
            updatePending = true;
            post(update);
        }
    }

    private void dispatchUpdate() {
        updatePending = false;
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : players) {
            if (player.getPlayerOrder() >= 0 && player.wantsToPlay()) candidates.add(player);
        }
        candidates.sort((a, b) -> Integer.compare(a.getPlayerOrder(), b.getPlayerOrder()));
        Collection<ToroPlayer> selected = playerSelector.select(this, candidates);
        for (ToroPlayer player : players) {
            if (!selected.contains(player) && player.isPlaying()) {
                keepPosition(player);
                player.pause();
            }
        }
        for (ToroPlayer player : selected) {
            if (!player.isPlaying()) {
                player.initialize(this, getPlaybackInfo(player.getPlayerOrder()));
                player.play();
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) {
            players.add((ToroPlayer) holder);
            scheduleUpdate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && players.remove(holder)) {
            ToroPlayer player = (ToroPlayer) holder;
            keepPosition(player);
            player.pause();
            player.release();
            scheduleUpdate();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) scheduleUpdate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown()) scheduleUpdate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleUpdate();
    }

    /** Leaving the window releases every player (its position is kept) and drops a pending update. */
    @Override
    protected void onDetachedFromWindow() {
        for (ToroPlayer player : players) {
            keepPosition(player);
            player.release();
        }
        removeCallbacks(update);
        updatePending = false;
        super.onDetachedFromWindow();
    }
}
