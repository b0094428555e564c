/*
 * ITouchListener with empty down, up and long-press handlers, so subclasses need to implement only
 * onClick.
 */
package com.calneza.fwlive.listener;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnClickListener implements ITouchListener {

    @Override
    public void onTouchDown(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onTouchUp(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onLongPress(RecyclerView.ViewHolder vh) {

    }
}
