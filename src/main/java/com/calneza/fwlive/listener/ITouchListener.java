/*
 * Touch callbacks for a RecyclerView item holder: press down, release, click and long press.
 */
package com.calneza.fwlive.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ITouchListener {

    void onTouchDown(RecyclerView.ViewHolder vh);

    void onTouchUp(RecyclerView.ViewHolder vh);

    void onClick(RecyclerView.ViewHolder vh);

    void onLongPress(RecyclerView.ViewHolder vh);
}
