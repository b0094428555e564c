/*
 * Fragment list base that wires a PullRecycler found in the fragment's own view to an adapter over
 * mDataList. No load starts by itself; the subclass calls setRefreshing, usually from
 * onActivityCreat, to fetch page 1. Paging works like the activity form: onRefresh records the
 * action and resets the page on pulls. loadSuccess merges rows and uses the activity's PAGE_SIZE
 * to decide on load-more.
 */
package com.norsarel.ncrs.commonlib.base.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.R;
import com.norsarel.ncrs.commonlib.base.BaseFragmentMvp;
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
 * Fragment form of BaseListActivity. The view (default fragment_base_list, or one a subclass
 * inflates itself) must hold a PullRecycler with id recycler; it is set up in init, then
 * onActivityCreat runs.
 */
public abstract class BaseListFragmentMVP<P extends BasePresenter, M extends BaseModel, T> extends BaseFragmentMvp<P, M>
        implements PullRecycler.OnRecyclerRefreshListener {

    public PullRecycler recycler;
    public BaseListAdapter mAdapter;
    public ArrayList<T> mDataList = new ArrayList<>();
    public int mCurrentPage = 1;
    /**
     * Read by loadSuccess to decide between replacing and appending rows.
     */
    public int mAction;

    public abstract void onActivityCreat();

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public ILayoutManager getLayoutManager() {
        // getContext is used because a fragment is not itself a Context.
        return new MyLinearLayoutManager(getContext());
    }

    public void setUpAdapter() {
        mAdapter = new ListAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void init() {
        // getView is non-null here because init is called from onActivityCreated, after
        // onCreateView has returned the view.
        recycler = getView().findViewById(R.id.recycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        // The layout manager must be set before setAdapter, which attaches the adapter to it.
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // This runs last, so subclass code sees a fully wired recycler and adapter.
        onActivityCreat();
    }

    /**
     * Shows the spinner and fires a pull, which resets mCurrentPage to 1 through onRefresh.
     */
    public void setRefreshing() {
        recycler.setRefreshing();
    }

    @Override
    public void onRefresh(int action) {
        mAction = action;
        // Only a pull resets the page. Load-more keeps the page the subclass advanced.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) mCurrentPage = 1;
    }

    public void loadSuccess(List<T> list, String emptyText) {
        if (mAction == PullRecycler.ACTION_PULL_TO_REFRESH) mDataList.clear();
        if (list != null) mDataList.addAll(list);
        // A page of 15 or more rows keeps load-more on. A null or shorter page ends it.
        recycler.enableLoadMore(list != null && list.size() >= BaseListActivity.PAGE_SIZE);
        recycler.setEmptyText(emptyText);
        mAdapter.notifyDataSetChanged();
        // Called last so the empty text reflects the updated mDataList.
        recycler.refreshComplete();
    }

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
