/*
 * Lets list code query visible item positions, pass in the adapter and get the RecyclerView layout
 * manager, whatever its kind.
 */
package com.norsarel.ncrs.commonlib.recycle.layoutmanager;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;

public interface ILayoutManager {
    int lastVisiblePosition();

    int firstVisiblePosition();

    void attachAdapter(BaseListAdapter adapter);

    RecyclerView.LayoutManager getLayoutManager();
}
