/*
 * Grid layout manager for the shared list contract. The visible-position queries map straight to
 * GridLayoutManager's own finders. Attaching an adapter installs a FooterSpanSizeLookup built from
 * that adapter and the current span count.
 */
package com.norsarel.ncrs.commonlib.recycle.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;
import com.norsarel.ncrs.commonlib.recycle.FooterSpanSizeLookup;

public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager {
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int lastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public int firstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    @Override
    public void attachAdapter(BaseListAdapter adapter) {
        // getSpanCount() is read once here and passed as a plain int, so a span count changed
        // afterwards is not part of that value.
        setSpanSizeLookup(new FooterSpanSizeLookup(adapter, getSpanCount()));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

}
