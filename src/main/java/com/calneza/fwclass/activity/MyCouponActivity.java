/*
 * Shows the current user's coupons as a paged, refreshable list. Each refresh asks the presenter
 * for one page of 15 coupons at mCurrentPage, and a successful response advances that counter and
 * hands the list to loadSuccess along with the message to show when it is empty. Rows are inflated
 * from item_my_coupons and filled by the inner viewHolder, which reads the shared mDataList of the
 * enclosing activity.
 */
package com.calneza.fwclass.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.list.BaseListActivity;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.calneza.fwclass.R;

public class MyCouponActivity extends BaseListActivity<HPresenter, HMode, CouponBean.ListBean> implements HContract.View<CouponBean> {

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null leaves the list without any item decoration.
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(this).inflate(R.layout.item_my_coupons, parent, false));
    }

    @OnClick({R.id.return_back})
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onNetFaild(String message) {
        showToast(message);
        // Ends the refresh indicator here as well, so it does not keep spinning after a failed
        // request.
        recycler.refreshComplete();
    }

    @Override
    public void onRefresh(int page) {
        super.onRefresh(page);
        // Requests page mCurrentPage with a page size of 15; this class advances mCurrentPage only
        // in onNetSucess, so after a failure the next refresh asks for the same page again.
        mPresenter.myCoupon(mCurrentPage, 15);
    }

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_coupon_list);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        recycler.setBackgroundColor(getResources().getColor(R.color.bg_color3));
    }

    @Override
    public void onNetSucess(CouponBean bean) {
        // Incremented before the data is loaded so the following onRefresh fetches the next page,
        // e.g. once page 1 arrives the counter becomes 2.
        mCurrentPage++;
        loadSuccess(bean.list, "暂无可用优惠券");
    }

    /**
     * Bound through ButterKnife in its constructor; bindData reads the row's CouponBean.ListBean
     * from the enclosing activity's mDataList by position.
     */
    public class viewHolder extends BaseViewHolder {
        @BindView(R.id.tv_rule)
        TextView tv_rule;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_state)
        ImageView iv_state;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_n)
        TextView tv_n;
        @BindView(R.id.cbox)
        CheckBox cbox;

        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final int position) {
            // The selection checkbox is hidden for every row of this list.
            cbox.setVisibility(View.GONE);
            tv_num.setText(mDataList.get(position).amount);
            tv_title.setText(mDataList.get(position).title);
            tv_rule.setText(mDataList.get(position).descr);
            tv_time.setText(String.format(getString(R.string.end_time), mDataList.get(position).deadline));
            // Coupons whose type is "2" hide tv_n while keeping its space (INVISIBLE, not GONE),
            // so the row layout does not shift between coupon types.
            tv_n.setVisibility("2".equals(mDataList.get(position).type) ? View.INVISIBLE : View.VISIBLE);
            // Only the states "0", "1" and "2" set iv_state; any other value leaves iv_state as it
            // already was.
            switch (mDataList.get(position).state) {
                case "0"://未使用
                    iv_state.setVisibility(View.GONE);
                    break;
                case "1"://已使用
                    iv_state.setVisibility(View.VISIBLE);
                    iv_state.setImageResource(R.mipmap.icon_used);
                    break;
                case "2"://已过期
                    iv_state.setVisibility(View.VISIBLE);
                    iv_state.setImageResource(R.mipmap.icon_outline);
                    break;
            }
        }
    }
}
