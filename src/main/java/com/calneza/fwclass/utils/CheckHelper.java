/*
 * Abstract base for list items with a checked state. Subclasses wire each holder's item view in
 * bindItemView, and item-state and selection-count changes are passed on to an optional listener.
 * The constructor does not keep its RecyclerView.
 */
package com.calneza.fwclass.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckHelper {

    /**
     * Stays null until a caller assigns it, and while it is null both kinds of change are dropped.
     */
    public HandleStateChange listener;

    public CheckHelper(RecyclerView recyclerView) {

    }

    public void bindHolder(RecyclerView.ViewHolder holder) {

        bindItemView(holder,holder.itemView);
    }

    public abstract void bindItemView(RecyclerView.ViewHolder holer, View itemView);

    public void onStateChanged(RecyclerView.ViewHolder holder, int position, Boolean state) {

        // state is unboxed here, so a null Boolean throws NullPointerException.
        dispatchStateChanged(holder,position,state.booleanValue());
    }

    public void dispatchStateChanged(RecyclerView.ViewHolder holder, int position, boolean state) {

        if (this.listener != null) {
            this.listener.onItemStateChanged(holder, position, state);
        }
    }

    public void onSelectionCountChanged(int selectedCount) {

        if (listener != null) {
            listener.onSelectionCountChanged(selectedCount);
        }
    }

    public interface HandleStateChange {
        void onItemStateChanged(RecyclerView.ViewHolder holder, int position, boolean state);
        void onSelectionCountChanged(int selectedCount);
    }
}
