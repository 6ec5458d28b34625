package dc.com.dumpad.pro.base;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import dc.com.dumpad.pro.R;

public class MyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.progressBar;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.textView;
    }

    @Override
    protected int getLoadEndViewId() {
        // Returning 0 means no view id is given for the load end state.
        return 0;
    }
}
