/*
 * Shows a paged list of courses, either waiting or finished, chosen by the type given to the
 * constructor, on top of the shared list base class with its presenter and model. Each refresh
 * asks the presenter for page mCurrentPage with 15 items. A reply arrives in onNetSucess, which
 * moves the page counter on, passes the rows to loadSuccess and calls collapseAll on the
 * CourseAdapter. A bus subscription made in onActivityCreat refreshes on login events of type 0
 * and is removed in onDestroy.
 */
package com.calneza.fwclass.fragment.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.base.list.BaseListActivity;
import com.norsarel.ncrs.commonlib.base.list.BaseListFragmentMVP;
import com.norsarel.ncrs.commonlib.bean.CourseListBeanClaz;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.DividerItemDecoration;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.calneza.fwclass.R;
import com.calneza.fwclass.recycle.adapter.CourseAdapter;

import rx.functions.Action1;

/**
 * 待上/已完成课程列表
 */

@SuppressLint("ValidFragment")
public class BeginLiveFragment extends BaseListFragmentMVP<HPresenter, HMode, CourseListBeanClaz.ListBean> implements HContract.View<CourseListBeanClaz> {

    /**
     * Sent as the first argument of every getClassPage request; the value 1 also picks the
     * empty-list message for waiting courses. Kept in the arguments, so a fragment the system
     * recreates with the empty constructor reads it back in onActivityCreat.
     */
    public int type;

    @SuppressLint("ValidFragment")
    public BeginLiveFragment(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    public BeginLiveFragment() {
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), R.drawable.widget_list_divider, 15, 15, false);
    }

    @Override
    public void onActivityCreat() {
        type = getArguments().getInt("type");
        setRefreshing();
        recycler.setBackgroundColor(getResources().getColor(R.color.bg_color2));

        RxBus.getInstance().subscribe(this, LoginEvent.class, new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                if(loginEvent.type == 0){
                    setRefreshing();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unsubscribe(this);
    }

    @Override
    public void onNetFaild(String msg) {
        showToast(msg);
        recycler.refreshComplete();
    }

    @Override
    public void onRefresh(int type) {
        super.onRefresh(type);

        // The parameter type hides the field, so this.type is needed to send the fragment's list
        // kind rather than the refresh kind.
        mPresenter.getClassPage(this.type, mCurrentPage, BaseListActivity.PAGE_SIZE);
    }

    @Override
    public void setUpAdapter() {
        mAdapter = new CourseAdapter(getMyActivity(), mDataList);
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void reloadData() {
        // The counter reset and the clear come before the request, so rows already shown are gone
        // before page 1 is asked for.
        mCurrentPage = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.getClassPage(this.type, mCurrentPage, BaseListActivity.PAGE_SIZE);
    }

    @Override
    public void onNetSucess(CourseListBeanClaz res) {

        // The counter moves only on success, so a failed request asks for the same page again; for
        // example, after reloadData requests page 1, a reply sets it to 2.
        mCurrentPage++;
        loadSuccess(res.list, (type == 1) ?  "无待上课程,请先报课" : "无已完成的课程");
        ((CourseAdapter)mAdapter).collapseAll();
    }


}
