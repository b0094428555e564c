package com.norsarel.ncrs.commonlib.recycle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder: bindData fills the row for a data position; a tap on the row calls onItemClick.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> onItemClick(v, getAdapterPosition()));
    }

    public void bindData(int position) {
    }

    public void onItemClick(View view, int position) {
    }
}
