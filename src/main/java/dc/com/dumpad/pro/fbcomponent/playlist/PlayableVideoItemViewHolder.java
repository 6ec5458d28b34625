/*
 * Shows one recorded video in a RecyclerView row and acts as a Toro player for it. bind stores the
 * file's Uri and wires the three buttons. initialize needs that Uri; it builds an
 * ExoPlayerViewHelper only once, attaches the state listener and the listener from
 * setEventListener, then prepares the helper at the given PlaybackInfo. play and pause fade an
 * overlay out or in, switch the controller on or off, then pass the call to the helper. release
 * cancels both fades, detaches the listeners and drops the helper, so the next initialize builds a
 * new one.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;

import dc.com.dumpad.pro.Application;
import dc.com.dumpad.pro.R;

import app.model.VideoItem;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtils;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.exoplayer.Playable;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.io.File;

public class PlayableVideoItemViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

  @BindView(R.id.fb_item_container) public FrameLayout container;

  @BindView(R.id.fb_user_name) public PlayerView playerView;

  @BindView(R.id.fb_item_middle) public ImageView userIcon;
  @BindView(R.id.fb_item_top) public TextView userName;
  @BindView(R.id.fb_user_icon) public TextView userProfile;

  @BindView(R.id.player_state) public TextView state;
  @BindView(R.id.over_lay) public View overLay;
  @BindView(R.id.fb_item_base) public AppCompatTextView btnOpenWith;
  @BindView(R.id.fb_item_bottom) public AppCompatTextView btnShare;
  @BindView(R.id.fb_button_share) public AppCompatTextView btnDelete;
  /**
   * Length of each overlay fade in milliseconds, used by play and pause.
   */
  public int animationDuration=300;
  /**
   * Kept so that a later play or release can cancel a fade still running.
   */
  public ViewPropertyAnimator hideOverLayAnimator;
  public ViewPropertyAnimator showOverLayAnimator;
  /**
   * Null until the first initialize and again after release; isPlaying and getCurrentPlaybackInfo
   * fall back to defaults while it is null.
   */
  public ExoPlayerViewHelper playable;
  /**
   * Only attached when the helper is created, so it must be set before the first initialize to
   * take effect.
   */
  public ToroPlayer.EventListener listener;

  public Uri mediaUri;

  public PlayableVideoItemViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    // The view stays visible with its controller hidden; only play turns the controller on.
    playerView.setVisibility(View.VISIBLE);
    playerView.setUseController(false);
  }

  /**
   * Shows the item: its recording as the media, its name and path, and the row's buttons.
   */
  public void bind(VideoItem item) {
    // initialize throws until this is set, so bind must run before the player is prepared.
    mediaUri = Uri.fromFile(item.file);
    userName.setText(item.author.userName);
    userProfile.setText(item.author.userUrl);
    btnOpenWith.setOnClickListener(v -> openWith(item, v));
    btnShare.setOnClickListener(v -> share(item, v));
    btnDelete.setOnClickListener(v -> delete(item, v));
  }

  public void setEventListener(ToroPlayer.EventListener listener) {
    this.listener = listener;
  }

  /**
   * Readies the player of a row still in its container, at the position the container keeps for it.
   */
  public void preparePlayer() {
    // When the row is not inside a Toro Container, for example while detached, nothing is
    // prepared.
    if (itemView.getParent() instanceof Container) {
      Container parent = (Container) itemView.getParent();
      initialize(parent, parent.getPlaybackInfo(getAdapterPosition()));
    }
  }

  /**
   * Implement ToroPlayer
   */

  @Override public boolean wantsToPlay() {
    // The row asks to play only when at least 85% of it is on screen; an offset of 0.9 gives true
    // and 0.5 gives false.
    return ToroUtils.visibleAreaOffset(this, this.itemView.getParent()) >= 0.85;
  }

  @Override public int getPlayerOrder() {
    // Using the adapter position keeps the order in line with the adapter's getKeyForOrder, which
    // maps the same number to the item.
    return getAdapterPosition();
  }

  @Override public View getPlayerView() {
    return playerView;
  }

  @Override public boolean isPlaying() {
    //noinspection SimplifiableIfStatement
    if (playable != null) {
      return playable.isPlaying();
    }
    return false;
  }

  @Override public PlaybackInfo getCurrentPlaybackInfo() {
    // With no helper yet, an empty PlaybackInfo is returned instead of null.
    return playable != null ? playable.getLatestPlaybackInfo() : new PlaybackInfo();
  }

  @Override
  public void initialize(Container container, PlaybackInfo playbackInfo) {
    if (mediaUri == null) {
      throw new IllegalStateException("mediaUri is null.");
    }

    // The helper is reused on later calls, so its listeners are added once and a repeat initialize
    // only moves it to the new PlaybackInfo.
    if (playable == null) {
      playable = new ExoPlayerViewHelper(this, mediaUri);
      if (playerListener != null) {
        playable.addEventListener(playerListener);
      }
      playable.addPlayerEventListener(listener);
    }
    playable.initialize(container, playbackInfo);
  }

  @Override public void play() {
    playerView.setUseController(true);
    // The previous fade is cancelled first so that two fades do not both drive the overlay's
    // alpha.
    if (hideOverLayAnimator != null) {
      hideOverLayAnimator.cancel();

    }
    hideOverLayAnimator = overLay.animate()
        .alpha(0.0f)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            animation.end();
          }
        }).setDuration(animationDuration);
    hideOverLayAnimator.start();

    // The fade runs even when no helper exists; playback is started only after initialize.
    if (playable != null) {
      playable.play();
    }
  }

  @Override public void pause() {
    playerView.setUseController(false);
    // Same pattern as play: stop the earlier fade, then fade the overlay back to fully opaque.
    if (showOverLayAnimator != null) {
      showOverLayAnimator.cancel();
    }
    showOverLayAnimator =overLay.animate()
        .alpha(1.0f)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationCancel(Animator animation) {
            animation.end();
          }
        })
        .setDuration(animationDuration);
    showOverLayAnimator.start();

    if (playable != null) {
      playable.pause();
    }
  }

  @Override public void release() {
    if (hideOverLayAnimator != null) {
      hideOverLayAnimator.cancel();
    }
    if (showOverLayAnimator != null) {
      showOverLayAnimator.cancel();
    }
    // Both are cleared so the next play or pause starts a new fade.
    hideOverLayAnimator = showOverLayAnimator = null;
    if (playable != null) {
      // Listeners come off before the helper is released so that it keeps no reference to this
      // holder or the adapter's listener.
      playable.removeEventListener(playerListener);
      playable.removePlayerEventListener(listener);
      playable.release();
      playable = null;
    }
  }
  /**
   * Any change in player state hides the state label.
   */
  public Playable.EventListener playerListener = new Playable.DefaultEventListener() {

    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      state.setVisibility(View.GONE);
    }
  };
  /**
   * Unlike release, this keeps the helper reference and its listeners, so a later initialize
   * reuses the released helper.
   */
  public void releasePlayer() {
    if (playable != null) {
      playable.release();
    }
  }
  /**
   * Shares the file through an ACTION_SEND chooser, using a content Uri from the FileProvider
   * whose authority is the package name plus ".provider". The read grant lets the receiving app
   * open that Uri. NEW_TASK is set because the start comes from the application context, not an
   * activity. Any failure, such as a file outside the provider's paths, is printed and ignored.
   */
  public static void share(VideoItem item, View v){
    File file=item.file;

    Context context=Application.instance;

    try {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
      intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
      intent.putExtra(Intent.EXTRA_TEXT, file.getName());
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      intent.putExtra(Intent.EXTRA_STREAM,
          FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file));
      Intent shareIntent = Intent.createChooser(intent, "Share");
      shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(shareIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public static void openWith(VideoItem item, View v){
    File file=item.file;

    Context context=Application.instance;

    try {
      // Works like share, but opens the file with an ACTION_VIEW chooser and always sets the type
      // to video/mp4.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      intent.setDataAndType(
          FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file),
          "video/mp4");
      Intent shareIntent = Intent.createChooser(intent, "Open with");
      shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(shareIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public static void  delete(VideoItem item, View v){
    File file=item.file;

    Application app=Application.instance;

    try {
      // File.delete returns false rather than throwing when the file cannot be removed; a thrown
      // exception falls through to the same failure toast.
      boolean isDeleted =file.delete();
      Toast.makeText(app,isDeleted ? "Deleted!" : "Cannot delete this file.", Toast.LENGTH_SHORT).show();
      if(isDeleted){
        // Only a successful delete sends this local broadcast, so receivers can refresh.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_DELETE"));
      }

    } catch (Exception e) {
      Toast.makeText(app,"Cannot delete this file.", Toast.LENGTH_SHORT).show();
    }
  }
}
