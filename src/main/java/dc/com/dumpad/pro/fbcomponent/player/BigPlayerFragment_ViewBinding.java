/*
 * Looks up the required PlayerView with id big_player in the given root and stores it in the
 * fragment's playerView field. unbind nulls that field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package dc.com.dumpad.pro.fbcomponent.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import dc.com.dumpad.pro.R;

public class BigPlayerFragment_ViewBinding implements Unbinder {
  public BigPlayerFragment target;

  public BigPlayerFragment_ViewBinding(BigPlayerFragment target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.big_player, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    BigPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
