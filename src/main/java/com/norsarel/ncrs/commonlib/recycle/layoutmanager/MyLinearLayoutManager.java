/*
 * Linear layout manager for the shared list contract: visible positions come from
 * LinearLayoutManager's finders, and attaching an adapter does nothing.
 */
package com.norsarel.ncrs.commonlib.recycle.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;

public class MyLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int lastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public int firstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Left empty because a single-column linear list has no spans to size, unlike the grid
     * variant.
     */
    @Override
    public void attachAdapter(BaseListAdapter adapter) {

    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
