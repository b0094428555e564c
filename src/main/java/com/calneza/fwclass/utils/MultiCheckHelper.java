/*
 * Tracks multiple selection in a RecyclerView. checkedStates maps an adapter position to 1 when
 * that row is checked and holds no entry otherwise, so its size is the selection count.
 * bindItemView puts one toggle on both the row and its optional cbox child. It also replays a
 * stored check onto a recycled row.
 */
package com.calneza.fwclass.utils;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calneza.fwclass.R;

/**
 * 列表多选：选中的位置记在 SparseIntArray 里（位置 -> 1），点一行（或行里的 cbox）切换它的选中状态
 */
public class MultiCheckHelper extends CheckHelper {

    public SparseIntArray checkedStates = new SparseIntArray();

    public MultiCheckHelper(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public SparseIntArray getCheckedStates() {
        return checkedStates;
    }

    @Override
    public void bindItemView(final RecyclerView.ViewHolder holder, View itemView) {
        View.OnClickListener toggle = v -> {
            int position = holder.getAdapterPosition();
            // A holder that is being removed, or is not yet laid out, has no position, so the tap
            // is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            // An absent key reads as 0, so the first tap checks the row. For example, with
            // position 4 unset, checked is true and put(4, 1) runs; a second tap reads 1, so
            // checked is false and delete(4) runs.
            boolean checked = checkedStates.get(position) != 1;
            if (checked) {
                checkedStates.put(position, 1);
            } else {
                checkedStates.delete(position);
            }
            onStateChanged(holder, position, checked);
            onSelectionCountChanged(checkedStates.size());
        };
        itemView.setOnClickListener(toggle);
        View checkBox = itemView.findViewById(R.id.cbox);
        if (checkBox != null) checkBox.setOnClickListener(toggle);
        // 复用的行按记录的状态重新显示选中
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && checkedStates.get(position) == 1) {
            dispatchStateChanged(holder, position, true);
        }
    }
}
