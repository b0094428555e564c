/*
 * Declares a list fragment on the shared base class that adds no setup on creation and no row
 * holders of its own.
 */
package com.calneza.fwclass.fragment.course;

import android.view.ViewGroup;

import com.norsarel.ncrs.commonlib.base.list.BaseListFragmentMVP;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;

/**
 * 已结束直播课程列表
 */

public class EndLiveFragment extends BaseListFragmentMVP{

    @Override
    public void onActivityCreat() {

    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
