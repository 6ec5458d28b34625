/*
 * Supplies the footer views that a BaseQuickAdapter load-more module shows while paging: one
 * inflated layout, whose loading and fail views are found by the ids the getters return.
 */
package dc.com.dumpad.pro.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import dc.com.dumpad.pro.R;

public class MyLoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // attachToRoot is false because the adapter adds the footer to the list itself.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.getView(getLoadingViewId());
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(getLoadFailViewId());
    }

    // The layout has no view for the complete and end states, so a detached view stands for them.
    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return new View(holder.itemView.getContext());
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return new View(holder.itemView.getContext());
    }

    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    /**
     * The id getters decide which child of the inflated layout is looked up, so a subclass can
     * point them at other views.
     */
    protected int getLoadingViewId() {
        return R.id.progressBar;
    }

    protected int getLoadFailViewId() {
        return R.id.textView;
    }

    protected int getLoadEndViewId() {
        return 0;
    }
}
