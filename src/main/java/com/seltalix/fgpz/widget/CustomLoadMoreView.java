/*
 * Supplies the adapter's load-more footer: the view_load_more layout, plus the ids of its loading,
 * failed and end views, which must exist in that layout.
 */
package com.seltalix.fgpz.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.seltalix.fgpz.R;

/**
 * 列表底部的加载更多
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
