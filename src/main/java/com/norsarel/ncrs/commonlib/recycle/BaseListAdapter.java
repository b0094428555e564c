/*
 * Adapter base that arranges positions as an optional header, then the data rows, then an optional
 * footer. It maps adapter positions to data positions for subclasses. Subclasses supply only the
 * data count and the normal holders; header and footer holders are built here. PullRecycler shows
 * and hides the footer through onLoadMoreStateChanged.
 */
package com.norsarel.ncrs.commonlib.recycle;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter with an optional header view before the data rows and a "loading more" footer after
 * them; bindData receives the data position (header not counted).
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Negative values, kept apart from the 0 that getItemViewType returns for data rows.
     */
    public static final int VIEW_TYPE_HEADER_VIEW = -100;
    public static final int VIEW_TYPE_LOAD_MORE_FOOTER = -101;

    public View headerView;
    public boolean isLoadMoreFooterShown;

    public abstract int getDataCount();

    public abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public void onLoadMoreStateChanged(boolean show) {
        // Skips a full rebind when nothing changes, since PullRecycler calls this on every
        // refreshComplete.
        if (isLoadMoreFooterShown == show) return;
        isLoadMoreFooterShown = show;
        notifyDataSetChanged();
    }

    public boolean isHeaderOrFooter(int position) {
        int type = getItemViewType(position);
        return type == VIEW_TYPE_HEADER_VIEW || type == VIEW_TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // With a header, 15 rows and the footer shown, the count is 1 + 15 + 1 = 17.
        return getHeaderCount() + getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return VIEW_TYPE_HEADER_VIEW;
        // The header is checked first. With no header and no data, the footer alone sits at
        // position 0.
        if (isLoadMoreFooterShown && position == getItemCount() - 1) return VIEW_TYPE_LOAD_MORE_FOOTER;
        // Every data row uses type 0, so onCreateNormalViewHolder receives 0 unless a subclass
        // overrides this method.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header view object is wrapped in its holder.
        if (viewType == VIEW_TYPE_HEADER_VIEW) return new BaseViewHolder(headerView);
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            footer.setText("正在加载...");
            return new BaseViewHolder(footer);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isHeaderOrFooter(position)) return;
        // With a header, adapter position 3 binds data position 2.
        holder.bindData(position - getHeaderCount());
    }
}
