package com.norsarel.ncrs.commonlib.recycle.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;

public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements ILayoutManager {
    public MyStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int lastVisiblePosition() {
        // Passing null lets the library allocate one entry per span; only the first span's
        // position is reported, and other spans may show higher positions.
        int[] positions = findLastVisibleItemPositions(null);
        return positions[0];
    }

    @Override
    public int firstVisiblePosition() {
        // Same rule as above: the first span's value stands for the whole grid, and other spans
        // may start lower.
        int[] positions = findFirstVisibleItemPositions(null);
        return positions[0];
    }

    /**
     * Staggered spans are sized per item, so no lookup is attached and the adapter is ignored.
     */
    @Override
    public void attachAdapter(BaseListAdapter adapter) {

    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
