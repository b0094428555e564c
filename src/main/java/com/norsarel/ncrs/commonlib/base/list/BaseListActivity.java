/*
 * A list screen that connects a PullRecycler to an adapter over mDataList and merges each loaded
 * page into that list. setUpView builds the recycler from overridable hooks, and setUpData starts
 * the first load. onRefresh records which action is running. loadSuccess replaces or appends rows
 * according to that action and decides whether another page may follow. Subclasses supply the row
 * holder and the request itself.
 */
package com.norsarel.ncrs.commonlib.base.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.R;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.base.BaseModel;
import com.norsarel.ncrs.commonlib.base.BasePresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.PullRecycler;
import com.norsarel.ncrs.commonlib.recycle.layoutmanager.ILayoutManager;
import com.norsarel.ncrs.commonlib.recycle.layoutmanager.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged pull-to-refresh list screen. The layout (default activity_base_list) must hold a
 * PullRecycler with id recycler. Subclasses request page mCurrentPage in onRefresh, advance it on
 * success and hand the rows to loadSuccess; a pull refresh restarts at page 1.
 */
public abstract class BaseListActivity<P extends BasePresenter, M extends BaseModel, T> extends BaseActivity<P, M>
        implements PullRecycler.OnRecyclerRefreshListener {

    /**
     * Rows in a full page. A shorter page turns load-more off.
     */
    public static final int PAGE_SIZE = 15;

    public PullRecycler recycler;
    public BaseListAdapter mAdapter;
    /**
     * Shared with ListAdapter, which reports this list's size as the data count.
     */
    public ArrayList<T> mDataList = new ArrayList<>();
    public int mCurrentPage = 1;
    /**
     * The last action passed to onRefresh. loadSuccess reads it to decide whether to clear the
     * rows first.
     */
    public int mAction;

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public ILayoutManager getLayoutManager() {
        return new MyLinearLayoutManager(this);
    }

    public void setUpAdapter() {
        mAdapter = new ListAdapter();
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_base_list);
    }

    @Override
    protected void setUpView() {
        View back = findViewById(R.id.return_back);
        // The back button is optional in the layout, so a missing return_back view is skipped.
        if (back != null) back.setOnClickListener(v -> finish());
        recycler = findViewById(R.id.recycler);
        // The adapter must exist before setAdapter. setLayoutManager must also come first, because
        // PullRecycler.setAdapter attaches the adapter to that layout manager.
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        // The default hook returns null, and PullRecycler ignores a null decoration.
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void setUpData() {
        // The first load goes through the pull path, so the page resets to 1 and old rows are
        // cleared.
        recycler.setRefreshing();
    }

    /**
     * The layout must contain a TextView with id tv_title.
     */
    public void setUpTitle(int titleResId) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleResId);
    }

    @Override
    public void onRefresh(int action) {
        mAction = action;
        // Load-more keeps mCurrentPage, which the subclass advanced after the previous success.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) mCurrentPage = 1;
    }

    public void loadSuccess(List<T> list, String emptyText) {
        // A pull returning 15 rows replaces the list. A load-more returning 7 rows appends them
        // and turns load-more off, since 7 < 15.
        if (mAction == PullRecycler.ACTION_PULL_TO_REFRESH) mDataList.clear();
        if (list != null) mDataList.addAll(list);
        // A null list, or fewer than PAGE_SIZE rows, ends paging. Exactly 15 rows leave load-more
        // on, so one further request may come back empty.
        recycler.enableLoadMore(list != null && list.size() >= PAGE_SIZE);
        recycler.setEmptyText(emptyText);
        mAdapter.notifyDataSetChanged();
        // This runs after notifyDataSetChanged so that the empty-view check sees the new row
        // count.
        recycler.refreshComplete();
    }

    /**
     * Reports mDataList's size and delegates holder creation to the screen's getViewHolder.
     */
    public class ListAdapter extends BaseListAdapter {
        @Override
        public int getDataCount() {
            return mDataList.size();
        }

        @Override
        public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }
    }
}
