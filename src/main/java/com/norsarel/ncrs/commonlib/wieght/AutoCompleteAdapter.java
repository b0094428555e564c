/*
 * Array adapter for auto-complete fields that keeps items whose toString() contains the typed
 * text, ignoring case. The constructor keeps a separate copy of the items as the search source.
 * The filter builds the matching list off the UI thread, and publishResults then replaces the
 * adapter's shown items with it, so later searches still run against the full copy.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.norsarel.ncrs.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter<T> extends ArrayAdapter<T> implements Filterable {

    public List<T> allItems;
    public List<T> filteredItems = new ArrayList<>();

    public AutoCompleteAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
        // Copied because publishResults clears and refills the adapter's own list; without this
        // copy, the first search would also shrink the search source.
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (constraint != null) {
                // Each run fills a new list, so a result still being published is never changed
                // under it. An empty constraint matches nothing, so the count is 0.
                filteredItems = new ArrayList<>();
                //遍历 allItems 的每个 item
                for (T item : allItems) {
                    //如果搜索内容不为空，并且该 item 的字符串表示形式（转换为小写后）包含了搜索内容的小写形式
                    if (!StringUtils.isEmpty(constraint.toString()) && item.toString().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        // Example: constraint "Ab" against item "cab" compares "cab" with "ab",
                        // which matches, so the item is kept.
                        filteredItems.add(item);
                    }
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                notifyDataSetInvalidated();
            } else {
                List<T> filteredList = (List<T>) results.values;
                // When nothing matched, the shown items are left as they were rather than cleared;
                // this includes a null or empty constraint, which gives a count of 0.
                if (results.count > 0) {
                    clear();
                    for (T item : filteredList) {
                        add(item);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    };
}
