/*
 * Custom view that layers a swipe-refresh layout holding a RecyclerView beneath a centred empty
 * text. It tracks progress in currentState. A pull or setRefreshing enters pull state. Scrolling
 * down to the last adapter position enters load-more state and shows the adapter's footer.
 * refreshComplete returns to idle. The listener, layout manager and adapter must all be set before
 * any scroll or refresh, since both paths use them unchecked.
 */
package com.norsarel.ncrs.commonlib.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsarel.ncrs.commonlib.recycle.layoutmanager.ILayoutManager;

/**
 * Pull-to-refresh list: a MySwipeRefreshLayout around a RecyclerView, with an empty text on top.
 * Pulling calls onRefresh(ACTION_PULL_TO_REFRESH); scrolling to the last row while load-more is
 * enabled calls onRefresh(ACTION_LOAD_MORE_REFRESH). refreshComplete ends either one.
 */
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    public interface OnRecyclerRefreshListener {
        void onRefresh(int action);
    }

    public MySwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * When false, the empty text never shows.
     */
    public boolean emptyViewEnable = true;
    public boolean isLoadMoreEnabled;
    /**
     * Only ACTION_IDLE lets a scroll start load-more, so repeated scroll events cannot fire a
     * second request.
     */
    public int currentState = ACTION_IDLE;
    public OnRecyclerRefreshListener listener;
    public ILayoutManager layoutManager;
    public BaseListAdapter adapter;

    public PullRecycler(Context context) {
        this(context, null);
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new MySwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(swipeRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView = new TextView(context);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls trigger. The last-visible test uses the full item count,
                // header included. With 15 rows and no header, the count is 15, so load-more
                // starts once position 14 is visible.
                if (dy > 0 && isLoadMoreEnabled && currentState == ACTION_IDLE
                        && layoutManager.lastVisiblePosition() >= adapter.getItemCount() - 1) {
                    currentState = ACTION_LOAD_MORE_REFRESH;
                    // Pull is disabled during load-more so the two actions cannot overlap.
                    swipeRefreshLayout.setEnabled(false);
                    // The footer is added before the request so the loading row shows at the
                    // bottom while it runs.
                    adapter.onLoadMoreStateChanged(true);
                    listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(ILayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The ILayoutManager wrapper is kept for lastVisiblePosition, while the RecyclerView
        // receives the real manager.
        recyclerView.setLayoutManager(layoutManager.getLayoutManager());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // setLayoutManager must have been called first, or layoutManager is null here.
        layoutManager.attachAdapter(adapter);
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    /**
     * Shows the spinner and starts a pull refresh at once.
     */
    public void setRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        // The listener is notified directly, because setRefreshing(true) on SwipeRefreshLayout
        // does not call onRefresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        currentState = ACTION_PULL_TO_REFRESH;
        listener.onRefresh(ACTION_PULL_TO_REFRESH);
    }

    public void refreshComplete() {
        currentState = ACTION_IDLE;
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
        // Hides the footer; nothing changes if it is already hidden.
        adapter.onLoadMoreStateChanged(false);
        // The empty text shows only when there are no data rows. A header does not count.
        emptyView.setVisibility(emptyViewEnable && adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
