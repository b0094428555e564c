package com.calneza.fwclass.weight;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;

/**
 * A RecyclerView.Adapter that presents your data in sections.
 * <p>
 * For every section in your data set, the adapter presents a section header item.
 *
 * @param <H> a {@link RecyclerView.ViewHolder} subclass corresponding to your section headers
 * @param <VH> a {@link RecyclerView.ViewHolder} subclass corresponding to your items
 * @param <F> a {@link RecyclerView.ViewHolder} subclass corresponding to your section footers
 */
public abstract class SectionedRecyclerViewAdapter<H extends BaseViewHolder, VH extends BaseViewHolder, F extends BaseViewHolder>
        extends BaseListAdapter {
    protected final static int VIEW_TYPE_HEADER = -1;

    protected final static int VIEW_TYPE_FOOTER = -2;
    // 定义一个adapter的数据观察者
    public class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // 监听回调在数据变化的时候重载一次adapter的数据
            refresh();
        }
    }
    public int[] sectionIndices = null;
    public int[] rowIndices = null;
    public boolean[] headerFlags = null;
    public boolean[] footerFlags = null;
    public int itemCount = 0;

    public SectionedRecyclerViewAdapter() {
        super();

        registerAdapterDataObserver(new SectionDataObserver());
    }

    /**
     * Returns the number of sections in your data set.
     */
    public abstract int getSectionCount();

    /**
     * Returns the number of rows in the specified section.
     */
    public abstract int getRowCount(int section);

    public abstract boolean hasFooter(int section);

    /**
     * Creates an instance of a header view holder. H must be a sub-class
     * of {@link RecyclerView.ViewHolder}.
     *
     * @param viewType the view type that identifies the header.
     * @return a new instance of a {@link RecyclerView.ViewHolder} corresponding to a header.
     */
    public abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    /**
     * Creates an instance of an item view holder. VH must be a sub-class
     * of {@link RecyclerView.ViewHolder}.
     *
     * @param viewType the view type that identifies the view.
     * @return a new instance of a {@link RecyclerView.ViewHolder} corresponding to a row (item).
     */
    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds the specified {@link RecyclerView.ViewHolder} to the specified section.
     *
     * @param holder a header view holder, previously created by {@link #createHeaderViewHolder}.
     * @param section the section index associated with the holder.
     */
    public abstract void bindHeaderViewHolder(H holder, int section);

    public abstract void bindFooterViewHolder(F holder, int section);

    /**
     * Binds the specified {@link RecyclerView.ViewHolder} to the specified row within a section.
     *
     * @param holder an item view holder, previously created by {@link #createItemViewHolder}.
     * @param section the section index associated with the holder.
     */
    public abstract void bindItemViewHolder(VH holder, int section, int position);

    /**
     * Returns the footer view type. Override this method if you need to support multiple
     * types of footer views. Make sure to return values that are different than other
     * view types.
     */
    public int getFooterViewType(int section) {
        return VIEW_TYPE_FOOTER;
    }

    /**
     * Returns the header view type. Override this method if you need to support multiple
     * types of header views. Make sure to return values that are different than {@link #getRowViewType}.
     */
    public int getHeaderViewType(int section) {
        return VIEW_TYPE_HEADER;
    }

    /**
     * Returns the row view type. Override this method if you need to support multiple
     * types of row views. Make sure to return values that are different than {@link #getHeaderViewType}.
     */
    public int getRowViewType(int section, int row) {
        return -3;
    }

    /**
     * Checks whether the specified view type here corresponds to a header view. Override this method
     * if you are supporting multiple view types for your headers. Make sure the return true
     * if the specified view type corresponds to a header.
     */
    public boolean isHeaderViewType(int viewType) {
        return viewType == VIEW_TYPE_HEADER;
    }
    public boolean isFooterViewType(int viewType) {
        return viewType == VIEW_TYPE_FOOTER;
    }
    /**
     * Computes the indices positions for every section.
     * For each section, a header item is allocated
     * at the very beginning of that section, followed
     * by one item for each row and, if the section has
     * one, a footer item.
     */
    public final void computeIndices() {
        int sectionCount = getSectionCount();
        int flatPosition = 0;

        for (int section = 0; section < sectionCount; section++) {
            setItemInfo(flatPosition++, true, false, section, 0);

            int rowCount = getRowCount(section);

            for (int row = 0; row < rowCount; row++) {
                setItemInfo(flatPosition++, false, false, section, row);
            }
            if (hasFooter(section)) {
                setItemInfo(flatPosition++, false, true, section, 0);
            }
        }
    }

    public final void refresh() {
        itemCount = countItems();
        allocateArrays(itemCount);
        computeIndices();
    }

    /**
     * Returns true if the item at the specified position is a header.
     *
     * Here, position is a flattened index over all items in the set
     * (all headers, rows and footers).
     */
    public boolean isHeader(int position) {
        if (headerFlags == null) {
            refresh();
        }

        return headerFlags[position];
    }
    public boolean isFooter(int position) {
        if (footerFlags == null) {
            refresh();
        }
        return footerFlags[position];
    }
    /**
     * @return the number of items in this sectioned recycler view adapter
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the view type of the header, row or footer at the specified adapter position.
     * @param position the flatten position into all the items in this adapter.
     * @return the view type
     */
    @Override
    public int getItemViewType(int position) {
        if (sectionIndices == null) {
            refresh();
        }
        int section = sectionIndices[position];
        int row = rowIndices[position];

        if (isHeader(position)) {
            return getHeaderViewType(section);
        }
        if (isFooter(position)) {
            return getFooterViewType(section);
        }
        return getRowViewType(section, row);
    }

    /**
     * Creates either a header, footer or item view based on the specified view type.
     *
     * @see #createHeaderViewHolder
     * @see #createFooterViewHolder
     * @see #createItemViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (isHeaderViewType(viewType)) {
            vh = createHeaderViewHolder(parent, viewType);
        } else if (isFooterViewType(viewType)) {
            vh = createFooterViewHolder(parent, viewType);
        } else {
            vh = createItemViewHolder(parent, viewType);
        }
        return (BaseViewHolder) vh;
    }

    /**
     * Binds either a header, footer or item view holder based on the item
     * at the specified position.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holderBase, int position) {
        int section = sectionIndices[position];
        int row = rowIndices[position];

        if (isHeader(position)) {
            bindHeaderViewHolder((H)holderBase, section);
        } else if(isFooter(position)) {
            bindFooterViewHolder((F)holderBase, section);
        } else {
            bindItemViewHolder((VH) holderBase, section, row);
        }
    }

    /**
     * Allocates the arrays. Call this method before calling setItemInfo.
     */
    public final void allocateArrays(int count) {
        sectionIndices = new int[count];
        rowIndices = new int[count];
        headerFlags = new boolean[count];
        footerFlags = new boolean[count];
    }

    /**
     * Computes the number of items in this sectioned recycler view by adding the total
     * number of rows, headers and footers.
     */
    public final int countItems() {
        int sectionCount = getSectionCount();
        int flatCount = 0;

        for (int section = 0; section < sectionCount; section++) {
            flatCount += getRowCount(section);
            flatCount += 1;
            if (hasFooter(section)) {
                flatCount += 1;
            }
        }
        return flatCount;
    }

    /**
     * Updates the values for the section and row indices, depending on
     * the flatPosition and whether the item is a header, footer or row.
     */
    public final void setItemInfo(int flatPosition, boolean header, boolean footer, int section, int row) {
        headerFlags[flatPosition] = header;
        footerFlags[flatPosition] = footer;
        sectionIndices[flatPosition] = section;
        rowIndices[flatPosition] = row;
    }
}
