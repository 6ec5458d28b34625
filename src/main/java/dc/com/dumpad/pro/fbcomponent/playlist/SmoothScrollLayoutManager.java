/*
 * Vertical, non-reversed linear layout manager whose smooth scrolls use
 * SnapTopLinearSmoothScroller, so the target row ends at the top edge and the scroll moves more
 * slowly than the default.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    /**
     * The fragment is ignored; the layout is always vertical and not reversed.
     */
    public SmoothScrollLayoutManager(PlayableVideosFragment playableVideosFragment, Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A smooth scroller is started once, so each call builds a new one from the RecyclerView's
        // context.
        RecyclerView.SmoothScroller smoothScroller = new SnapTopLinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
