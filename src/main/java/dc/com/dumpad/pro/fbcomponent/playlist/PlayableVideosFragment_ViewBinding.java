/*
 * Generated view binding that fills PlayableVideosFragment.container with the MyContainer whose id
 * is recycler_view and nulls it again on unbind; findRequiredViewAsType fails when that view is
 * missing or of another type.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.screen.main.ui.myrecord.MyContainer;

public class PlayableVideosFragment_ViewBinding implements Unbinder {
    public PlayableVideosFragment target;

    public PlayableVideosFragment_ViewBinding(PlayableVideosFragment target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'container'", MyContainer.class);
    }

    @Override
    public void unbind() {
        PlayableVideosFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
