/*
 * Finds each of the ten row views by id in source and assigns it to the matching field of the view
 * holder; a missing view or one of the wrong type makes the lookup fail. unbind nulls all ten
 * fields and the stored target, so calling it a second time throws IllegalStateException.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import dc.com.dumpad.pro.R;

public class PlayableVideoItemViewHolder_ViewBinding implements Unbinder {
  public PlayableVideoItemViewHolder target;

  public PlayableVideoItemViewHolder_ViewBinding(PlayableVideoItemViewHolder target,
      View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.fb_item_middle, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.fb_item_top, "field 'userName'", TextView.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.fb_user_icon, "field 'userProfile'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fb_item_container, "field 'container'", FrameLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.fb_user_name, "field 'playerView'", PlayerView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.player_state, "field 'state'", TextView.class);
    // The overlay field is a plain View, so it is looked up without a type check.
    target.overLay = Utils.findRequiredView(source, R.id.over_lay, "field 'overLay'");
    target.btnOpenWith = Utils.findRequiredViewAsType(source, R.id.fb_item_base, "field 'btnOpenWith'", AppCompatTextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.fb_item_bottom, "field 'btnShare'", AppCompatTextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.fb_button_share, "field 'btnDelete'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    PlayableVideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat unbind fails at the null check above.
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.userProfile = null;
    target.container = null;
    target.playerView = null;
    target.state = null;
    target.overLay = null;
    target.btnOpenWith = null;
    target.btnShare = null;
    target.btnDelete = null;
  }
}
