/*
 * Paged list of the user's messages built on a generic list activity. For each load the base calls
 * onRefresh, which asks the presenter for a page. The network reply comes back through
 * onNetSucess, which advances the page counter and hands the rows to loadSuccess, or through
 * onNetFaild, which shows the error and ends the refresh. Each row is a viewHolder that reads its
 * date, title and content from mDataList by position.
 */
package com.calneza.fwclass.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsarel.ncrs.commonlib.base.list.BaseListActivity;
import com.norsarel.ncrs.commonlib.bean.MessageBean;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.calneza.fwclass.R;

public class MessageActivity extends BaseListActivity<HPresenter, HMode, MessageBean.MessageListBean> implements HContract.View<MessageBean> {
    
    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so the RecyclerView attaches it itself.
        return new viewHolder(LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_activity_messages, parent, false));
    }
    
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
    
    
    public class viewHolder extends BaseViewHolder {
        
        
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_content)
        public TextView tv_content;
        
        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        
        @Override
        public void bindData(final int position) {
            // position indexes mDataList, the rows the base class has loaded so far.
            tv_time.setText(mDataList.get(position).date);
            tv_title.setText(mDataList.get(position).title);
            tv_content.setText(mDataList.get(position).content);
        }
    }
    
    @Override
    public void onRefresh(int page) {
        super.onRefresh(page);
        // Requests page mCurrentPage with 15 items per page. The counter moves only in
        // onNetSucess, so a failed request asks for the same page next time.
        mPresenter.getMessage(mCurrentPage, 15);
    }
    
    @Override
    public void setUpData() {
        super.setUpData();
        
    }
    
    @SuppressLint("ResourceAsColor")
    @Override
    public void setUpView() {
        super.setUpView();
        setUpTitle(R.string.activity_messages_title);
        recycler.setBackgroundColor(getResources().getColor(R.color.bg_color3));
        
    }
    
    @Override
    public void onNetSucess(MessageBean messageBean) {
        // The counter is advanced before the rows are handed over, so the next onRefresh asks for
        // the following page.
        mCurrentPage++;
        loadSuccess(messageBean.messageList, "你还没有消息记录");
    }
    
    @Override
    public void onNetFaild(String message) {
        showToast(message);
        // On failure the page counter is left as it was, and the recycler's refresh is ended after
        // the toast.
        recycler.refreshComplete();
    }
}
