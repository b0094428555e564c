/*
 * Lists the user's coupons for the goods and total fee passed in the intent and lets the user pick
 * at most one. loadCouponList fetches on an io thread; on the main thread it resets the selection
 * and installs a new MyAdapter, and pull-to-refresh runs it again. Each ViewHolder's checkbox
 * listener writes the shared checkedPositions and selectedPosition and asks the adapter to rebind,
 * so checking one coupon unchecks the rest. Commit returns the chosen coupon id, or an empty
 * string, as the result.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.MySwipeRefreshLayout;
import com.calneza.fwclass.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponListActivity extends BaseActivity {


    @BindView(R.id.rv_coupon)
    RecyclerView rv_coupon;
    @BindView(R.id.refresh_layout)
    MySwipeRefreshLayout refresh_layout;
    private String goodsId;
    private String goodsType;
    private String totalFee;
    private CouponBean couponBean;
    /**
     * Holds at most one entry, the checked position, because checking clears the map first;
     * selectedPosition mirrors it and is -1 when the map is empty.
     */
    private Map<Integer, Boolean> checkedPositions = new HashMap<>();
    private int selectedPosition = -1;
    /**
     * Rebuilt on each successful load; holders receive this reference when they are created.
     */
    private MyAdapter adapter;
    // set while a holder restores its checkbox state, so the change listener does not refresh the list
    boolean suppressChecks;

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_coupons);
    }

    @Override
    public void setUpData() {
        goodsId = getIntent().getStringExtra("goods_id");
        goodsType = getIntent().getStringExtra("goods_type");
        totalFee = getIntent().getStringExtra("total_fee");
        loadCouponList();
        // A refresh reruns the same request, and both success and error stop the spinner.
        refresh_layout.setOnRefreshListener(this::loadCouponList);
    }

    @Override
    public void setUpView() {
        refresh_layout.setColorSchemeResources(R.color.app_theme_color, R.color.app_theme_color2, R.color.app_theme_color3, R.color.app_theme_color4);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_coupon.setFocusableInTouchMode(false);
        rv_coupon.setNestedScrollingEnabled(false);
    }


    @OnClick({R.id.return_back, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.tv_commit:
                // Reusing the launching intent sends back its extras (goods_id, goods_type,
                // total_fee) together with coupon_id.
                Intent intent = getIntent();
                // -1 means nothing is checked and maps to an empty id; any other value indexes the
                // list of the last loaded couponBean.
                intent.putExtra("coupon_id", getSelectedPosition() == -1 ? "" : couponBean.list.get(getSelectedPosition()).id);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    public class MyAdapter extends BaseListAdapter {

        private List<CouponBean.ListBean> coupons;

        public MyAdapter(List<CouponBean.ListBean> coupons) {
            this.coupons = coupons;
        }

        @Override
        public int getDataCount() {
            return coupons.size();
        }

        @Override
        public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            // adapter is the activity field, which onSuccess assigns before setAdapter, so holders
            // point at the current adapter.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coupons, parent, false), coupons,adapter);
        }
    }


    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_n)
        TextView tv_n;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_rule)
        TextView tv_rule;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.cbox)
        CheckBox cbox;
        private List<CouponBean.ListBean> coupons;
        private MyAdapter adapter;


        public ViewHolder(View itemView, List<CouponBean.ListBean> coupons, MyAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            this.coupons = coupons;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            tv_num.setText(coupons.get(position).amount);
            tv_title.setText(coupons.get(position).title);
            tv_rule.setText(coupons.get(position).descr);
            tv_time.setText(String.format(getString(R.string.end_time), coupons.get(position).deadline));
            // Coupons of type "2" hide tv_n but keep its space, since INVISIBLE still takes part
            // in layout.
            tv_n.setVisibility("2".equals(coupons.get(position).type) ? View.INVISIBLE : View.VISIBLE);

            // A new listener is set on every bind because holders are recycled; it captures this
            // row's position and replaces the listener of the row bound before.
            cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example: with coupon 0 checked, checking 2 leaves the map as {2=true} and
                    // selectedPosition as 2; the rebind then shows box 0 unchecked.
                    if (isChecked) {
                        selectedPosition = position;
                        checkedPositions.clear();
                        checkedPositions.put(position, isChecked);
                    } else {
                        // Unchecking removes the entry, and once the map is empty the selection
                        // returns to -1.
                        checkedPositions.remove(position);
                        if (checkedPositions.size() == 0) selectedPosition = -1;
                    }
                    if (!suppressChecks) adapter.notifyDataSetChanged();
                }
            });
            // setChecked still runs the listener when the state changes. For true it stores the
            // same single entry again. For false, on a recycled box that was checked for another
            // row, it removes this position, which is not in the map, so the selection stays as it
            // was.
            suppressChecks = true;
            if (checkedPositions != null && checkedPositions.containsKey(position)) {
                cbox.setChecked(true);
            } else {
                cbox.setChecked(false);
            }
            suppressChecks = false;

        }

        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            // Toggling the box runs its listener, so tapping the row selects or clears the coupon
            // just like tapping the box.
            cbox.setChecked(!cbox.isChecked());
        }


    }


    private void loadCouponList() {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .userCouponList(goodsId, goodsType, totalFee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CouponBean>() {
                    @Override
                    public void onSuccess(CouponBean data) {
                        // Kept so that commit can map the selected position to a coupon id.
                        couponBean = data;
                        // The old positions do not index into the new list, so the choice starts over.
                        checkedPositions.clear();
                        selectedPosition = -1;
                        adapter = new MyAdapter(data.list);
                        rv_coupon.setAdapter(adapter);
                        refresh_layout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                        refresh_layout.setRefreshing(false);

                    }
                });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
