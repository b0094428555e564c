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
        // Passing null lets the library allocate one entry per span; the highest of them is the
        // last visible position, whichever span it sits in.
        int[] positions = findLastVisibleItemPositions(null);
        int last = positions[0];
        for (int position : positions) last = Math.max(last, position);
        return last;
    }

    @Override
    public int firstVisiblePosition() {
        // The first span's value stands for the whole grid, and other spans may start lower.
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
