/*
 * Abstract recycler row that lets callers bind any course row through a single bind call, passing
 * one FreeClassBean and its list position.
 */
package com.calneza.fwclass.recycle.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.bean.HomeBean;

/**
 * 首页推荐课程行的基类，每种行自己绑定一门课程
 */
public abstract class BaseCourseViewHolder extends RecyclerView.ViewHolder {

    public BaseCourseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(HomeBean.FreeClassBean freeClass, int position);
}
