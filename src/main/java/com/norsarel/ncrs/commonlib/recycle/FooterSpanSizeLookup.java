package com.norsarel.ncrs.commonlib.recycle;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * In a grid, the header and the load-more footer take the whole row.
 */
public class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public BaseListAdapter adapter;
    public int spanCount;

    public FooterSpanSizeLookup(BaseListAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeaderOrFooter(position) ? spanCount : 1;
    }
}
