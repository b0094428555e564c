/*
 * Shows a cart of course goods in a list and lets the user select rows, either to pay for them or,
 * in edit mode, to delete them. Row selection is held as a position-to-1 map inside a
 * MultiCheckHelper, and goodsIds is rebuilt from that map after each change. Each change in normal
 * mode asks the server to price goodsIds with goods type "3" and the current couponId, then shows
 * the pay and discount amounts. The result is cached in orderBean for the coupon and price-detail
 * dialogs. The cart list arrives through onNetSucess, which replaces the adapter. reloadCart
 * clears the selection before it asks for the list again, and it runs after a delete, after
 * pull-to-refresh, and after the payment screen returns.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.CarListBean;
import com.norsarel.ncrs.commonlib.bean.ConfirmOrderBean;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.MySwipeRefreshLayout;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.OnClickListner;
import com.norsarel.ncrs.commonlib.wieght.event.CarNumEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.SwitchTabEvent;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.CheckHelper;
import com.calneza.fwclass.utils.MultiCheckHelper;
import com.calneza.fwclass.weight.dialog.MyDialog;
import com.calneza.fwclass.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarListActivity extends BaseActivity<HPresenter, HMode> implements HContract.View<CarListBean>, CheckHelper.HandleStateChange {
    @BindView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @BindView(R.id.rv_order)
    RecyclerView rv_order;
    /**
     * The last cart list from the server, null until the first load succeeds. The positions in the
     * checked-state map index into its list, and buildGoodsIds reads ids from it.
     */
    CarListBean cartBean;
    Map<Integer, String> idMap = new HashMap<>();
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_free)
    TextView tv_free;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    MyAdapter adapter;
    @BindView(R.id.cbox)
    CheckBox cbox;
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.ll_discount)
    LinearLayout ll_discount;
    @BindView(R.id.refresh_layout)
    MySwipeRefreshLayout refresh_layout;
    @BindView(R.id.cbox_all)
    CheckBox cbox_all;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    /**
     * Comma-joined ids of the selected rows, or empty when nothing is selected. The price, coupon,
     * delete and payment requests all send this value.
     */
    private String goodsIds = "";
    /**
     * Set by dialog action 3. It is cleared again when a price response carries a coupon message.
     */
    private String couponId = "";
    /**
     * The last successful price result. It stays null until a price request succeeds, and until
     * then the price-detail dialog does nothing.
     */
    private ConfirmOrderBean orderBean;
    /**
     * When true, price requests are skipped and rows in any state may be checked.
     */
    private boolean editMode;//是否处于编辑模式

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_car);


    }

    @Override
    public void onNetFaild(String errorString) {
        // Stops the pull-to-refresh spinner so that a failed list request does not leave it
        // running.
        refresh_layout.setRefreshing(false);
        showToast(errorString);
    }

    @Override
    protected void setUpData() {
        // The helper attaches to the list and calls back into this activity through
        // onItemStateChanged and onSelectionCountChanged.
        checkHelper=new MultiCheckHelper(rv_order);
        checkHelper.listener = this;
        refresh_layout.setOnRefreshListener(() -> reloadCart());
        mPresenter.cartList();
        // goodsIds is still empty here, so the first price request is made with no goods selected.
        refreshOrderPrice();

    }

    /**
     * Owns the checked-state map. Every selection path in this activity reads or clears that map
     * and then rebuilds goodsIds from it.
     */
    private MultiCheckHelper checkHelper;
    @Override
    protected void setUpView() {

        //顶部刷新组件
        refresh_layout.setColorSchemeResources(R.color.app_theme_color,
                R.color.app_theme_color2,
                R.color.app_theme_color3,
                R.color.app_theme_color4
        );
        rv_order.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rv_order.setFocusableInTouchMode(false);
        rv_order.setNestedScrollingEnabled(false);
    }

    private void showCarList(CarListBean bean) {
        // The adapter keeps a reference to bean.list without copying it, and each load replaces
        // the adapter and its holders.
        adapter = new MyAdapter(bean.list);
        rv_order.setAdapter(adapter);


    }

    @OnClick({R.id.tv_coupon, R.id.tv_commit, R.id.return_back, R.id.tv_free_detail, R.id.tv_go, R.id.cbox, R.id.cbox_all, R.id.tv_edit, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                // Used by the empty-cart view: it posts a tab-switch event with 1 and closes this
                // screen with RESULT_OK.
                RxBus.getInstance().post(new SwitchTabEvent(1));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.return_back:
                finish();
                break;
            case R.id.cbox:
                //全选支付的功能
                onSelectAllChanged(cbox);

                break;
            case R.id.cbox_all:
                onSelectAllChanged(cbox_all);

                break;
            case R.id.tv_delete:
                // An empty goodsIds means nothing is selected. The dialog title is formatted with
                // the number of checked positions in the helper's map.
                if (!StringUtils.isEmpty(goodsIds)) {
                    AppUtil.showTipDialog(getSupportFragmentManager(), String.format(getString(R.string.dialog_title), checkHelper.getCheckedStates().size()), "", "删除", "我在想想", new OnClickListner() {
                        @Override
                        public void onClick(int viewId, View view) {
                            // The delete request runs only when the user confirms in the dialog.
                            requestDeleteCart();
                        }
                    }, false);

                } else {
                    showToast("请先选择需要删除的商品");
                }
                break;

            case R.id.tv_commit:
                commitOrder();
                break;
            case R.id.tv_coupon:
                showCoupons();

                break;
            case R.id.tv_free_detail:

                showPriceDetail();
                break;

            case R.id.tv_edit:
                toggleEdit();
                break;
        }
    }

    private void toggleEdit() {
        // The mode is read from the button's own label: "编辑" means the screen is in normal mode
        // and is about to enter edit mode.
        if ("编辑".equals(tv_edit.getText().toString())) {

            tv_edit.setText("完成");
            editMode = true;
            ll_money.setVisibility(View.GONE);
            ll_discount.setVisibility(View.GONE);
            tv_commit.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_edit.setText("编辑");
            editMode = false;

            // Leaving edit mode drops every selection, because edit mode may have checked rows
            // whose state is not "0" and that cannot be paid for.
            checkHelper.getCheckedStates().clear();
            goodsIds = buildGoodsIds(checkHelper.getCheckedStates());
            cbox.setChecked(false);
            cbox_all.setChecked(false);
            // editMode is already false at this point, so this call does send a price request.
            refreshOrderPrice();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ll_money.setVisibility(View.VISIBLE);
            ll_discount.setVisibility(View.VISIBLE);
            tv_commit.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
        }
    }

    private void requestDeleteCart() {
        //请求删除购物车里的ids中的课程
        ApiFactory.getInstance().getApi(HomeApi.class)
                .delCart(goodsIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String error) {
                        showToast("删除失败");
                    }

                    @Override
                    public void onSuccess(JsonElement o) {
                        // Marks the result with isfresh so that the calling screen can tell the
                        // cart changed.
                        setResult(RESULT_OK, getIntent().putExtra("isfresh", true));
                        showToast("删除成功");
                        reloadCart();
                    }
                });

    }

    private void reloadCart() {
        // Clears both select-all boxes, the checked map and goodsIds before the list is requested
        // again, so no old position points into the new list. A CarNumEvent of 0 is posted, and
        // the price is then requested for no goods.
        cbox.setChecked(false);
        cbox_all.setChecked(false);
        checkHelper.getCheckedStates().clear();
        RxBus.getInstance().post(new CarNumEvent(0));
        goodsIds = "";
        mPresenter.cartList();
        refreshOrderPrice();
    }

    /**
     * Type codes from the dialogs: 1 opens the price detail, 2 commits the order, and 3 applies a
     * coupon, with data holding the coupon id.
     */
    public void handleDialogAction(int type, String data) {
        switch (type) {
            case 1:
                showPriceDetail();
                break;
            case 2:
                commitOrder();
                break;
            case 3:
                couponId = data;
                // The order is priced again so that the chosen coupon shows up in the totals.
                refreshOrderPrice();

                break;
        }

    }

    /**
     * 提交订单,如果选择了优惠券也要带上
     */
    private void commitOrder() {
        // Goods type "3" is the same value the price and coupon requests send.
        Intent intent = new Intent(CarListActivity.this, WXPayEntryActivity.class);
        intent.putExtra("goods_id", goodsIds);
        intent.putExtra("goods_type", "3");
        intent.putExtra("coupon_id", couponId);
        // The intent is built before the check but only started when something is selected.
        // Otherwise the message depends on whether the cart has any rows.
        if (!StringUtils.isEmpty(goodsIds)) {
            startActivityForResult(intent, 105);
        } else {
            if (cartBean != null && cartBean.list.size() > 0) {
                showToast("您还没有选中商品");
            } else {
                showToast("请先加入课程");
            }
        }
    }

    private void showCoupons() {
        ApiFactory.getInstance()
                .getApi(HomeApi.class)
                .couponList(goodsIds, "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CouponBean>() {
                    @Override
                    public void onError(String error) {
                        showToast(error);
                    }

                    @Override
                    public void onSuccess(CouponBean couponBean) {
                        //先判断是否有可用的优惠券
                        if (couponBean != null && couponBean.list.size() > 0) {

                            View view = LayoutInflater.from(CarListActivity.this).inflate(R.layout.dialog_coupon, null);
                            // The dialog's commit action is enabled only when tv_commit is, which
                            // reflects whether the last price request succeeded.
                            MyDialog<CouponBean> dialog = new MyDialog<>(CarListActivity.this, view,
                                    tv_commit.isEnabled()
                            );
                            // Empty strings are passed when no price has been computed yet.
                            dialog.setPriceAndDiscount(
                                    orderBean != null ?
                                            orderBean.pay_fee :
                                            "",
                                    orderBean != null ?
                                            orderBean.discount_fee :
                                            ""
                            );
                            dialog.setClickListener(new MyDialog.OnClickListner() {
                                @Override
                                public void onAction(int type, String data) {
                                    //type是操作类型,1 跳转价格详情,2 立即提交订单,3 使用优惠券
                                    handleDialogAction(type, data);
                                }
                            });
                            dialog.setCoupon(couponBean);
                            dialog.show();
                        }

                    }
                });
    }

    private void showPriceDetail() {
        //价格还没有计算出来时无法展示明细
        if (orderBean == null) {
            return;
        }
        //显示优惠券和总价
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_price_detail, null);
        MyDialog<CarListActivity> dialog = new MyDialog<>(this, view,
                tv_commit.isEnabled()
        );
        dialog.setClickListener(new MyDialog.OnClickListner() {
            @Override
            public void onAction(int type, String data) {
                //type是操作类型,1 跳转价格详情,2 立即提交订单,3 使用优惠券
                handleDialogAction(type, data);

            }
        });
        // Reads the coupon fields of the cached price, so orderBean must be non-null at this
        // point, which the early return above ensures.
        dialog.showCouponInfo(orderBean.total_fee, orderBean.pay_fee, orderBean.coupon.fee, orderBean.coupon.title, orderBean.discount_fee);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 105 is the request code used in commitOrder. The result is handled whenever data is
        // returned, whatever the result code.
        if (data != null && requestCode == 105) {
            //提交订单成功,回到购物车页面刷新布局
            String content = data.getStringExtra("content");
            AppUtil.showToastDialog(getSupportFragmentManager(), content);
            reloadCart();
            setResult(RESULT_OK, getIntent().putExtra("isfresh", true));

        }
    }

    /**
     * Chooses the row layout from the row's title: a non-empty title gives type 200, which uses
     * the two-goods layout, and an empty title gives type 100, which uses the single-goods layout.
     */
    class MyAdapter extends RecyclerView.Adapter {
        List<CarListBean.ListBean> items;

        public MyAdapter(List<CarListBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            if (!StringUtils.isEmpty(items.get(position).title)) {
                return 200;
            } else {
                return 100;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            switch (viewType) {
                case 100:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car1, parent, false), items);
                case 200:
                    return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car2, parent, false), items);
            }
            // getItemViewType only ever returns 100 or 200, so this line is not reached.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BaseViewHolder)holder).bindData(position);
            // Runs after bindData, so anything the helper sets on the holder is applied last, over
            // bindData's reset of the boxes on state "0" rows.
            checkHelper.bindHolder(holder);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * A bundle row that shows two goods in two sub-layouts, each with its own checkbox, plus a
     * root checkbox and the bundle title.
     */
    class ViewHolder2 extends BaseViewHolder {
        TextView titleFirst;
        TextView titleSecond;
        TextView dateFirst;
        TextView dateSecond;
        TextView priceFirst;
        TextView priceSecond;
        TextView teacherFirst;
        TextView teacherSecond;
        TextView countFirst;
        TextView countSecond;
        TextView countTitle;
        ImageView payedIcon;
        CheckBox cboxFirst;
        CheckBox cboxSecond;
        CheckBox cboxRoot;
        List<CarListBean.ListBean> items;

        public ViewHolder2(View itemView, List<CarListBean.ListBean> items) {
            super(itemView);
            this.items = items;
            RelativeLayout itemFirst = (RelativeLayout) itemView.findViewById(R.id.ll1);
            RelativeLayout itemSecond = (RelativeLayout) itemView.findViewById(R.id.ll2);
            countTitle = itemView.findViewById(R.id.tv_count_title);
            payedIcon = itemView.findViewById(R.id.iv_payed);

            // The root box is looked up on the whole row, while the other two are looked up inside
            // their own sub-layout.
            cboxRoot = itemView.findViewById(R.id.cbox);
            cboxFirst = itemFirst.findViewById(R.id.cbox);
            cboxSecond = itemSecond.findViewById(R.id.cbox);

            titleFirst = (TextView) itemFirst.findViewById(R.id.tv_title);
            titleSecond = (TextView) itemSecond.findViewById(R.id.tv_title);
            dateFirst = (TextView) itemFirst.findViewById(R.id.tv_date);
            dateSecond = (TextView) itemSecond.findViewById(R.id.tv_date);
            priceFirst = (TextView) itemFirst.findViewById(R.id.tv_price);
            priceSecond = (TextView) itemSecond.findViewById(R.id.tv_price);
            teacherFirst = (TextView) itemFirst.findViewById(R.id.tv_teacher);
            teacherSecond = (TextView) itemSecond.findViewById(R.id.tv_teacher);
            countFirst = (TextView) itemFirst.findViewById(R.id.tv_count);
            countSecond = (TextView) itemSecond.findViewById(R.id.tv_count);
            cboxFirst.setVisibility(View.VISIBLE);
            cboxSecond.setVisibility(View.VISIBLE);
            //设置监听器
            bindCheckListener(cboxFirst);
            // Each box's listener sets both boxes to the new value. CompoundButton only notifies
            // its listener when the state actually changes, so this mirroring does not loop.
            bindCheckListener(cboxSecond);
        }

        private void bindCheckListener(CheckBox checkBox) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //两个选框的选中状态保持同步
                    cboxFirst.setChecked(isChecked);
                    cboxSecond.setChecked(isChecked);
                }
            });
        }


        @Override
        public void onItemClick(View itemView, int position) {
            super.onItemClick(itemView, position);
            //翻转第一个选框,第二个选框取其相同状态
            boolean checked = !cboxFirst.isChecked();
            cboxFirst.setChecked(checked);
            cboxSecond.setChecked(cboxFirst.isChecked());


        }

        @Override
        public void bindData(int position) {
            //同时显示两个item的数据
            countTitle.setText(items.get(position).title);
            // "1" and "2" show an icon and disable the checkboxes. Only "0" rows can be bought,
            // and their boxes are enabled and cleared here.
            switch (items.get(position).state) {
                case "1":
                    payedIcon.setVisibility(View.VISIBLE);
                    payedIcon.setImageResource(R.mipmap.icon_payed2);
                    cboxRoot.setEnabled(false);
                    cboxSecond.setEnabled(false);
                    break;
                case "2":
                    payedIcon.setVisibility(View.VISIBLE);
                    payedIcon.setImageResource(R.mipmap.icon_outline2);

                    cboxRoot.setEnabled(false);
                    cboxSecond.setEnabled(false);
                    break;
                case "0":
                    payedIcon.setVisibility(View.GONE);
                    cboxRoot.setEnabled(true);
                    cboxSecond.setEnabled(true);
                    cboxRoot.setChecked(false);
                   cboxSecond.setChecked(false);
                    break;
            }

            // The row's goods list must have at least two entries, or get(1) throws.
            bindGoodsItem(items.get(position).goods.get(0), titleFirst, dateFirst, priceFirst, teacherFirst, countFirst);
            bindGoodsItem(items.get(position).goods.get(1), titleSecond, dateSecond, priceSecond, teacherSecond, countSecond);
        }

    }

    /**
     * A single-goods row. Its fields are filled by the generated binding class when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_teacher)
        TextView tv_teacher;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.iv_payed)
        ImageView iv_payed;
        @BindView(R.id.cbox)
        CheckBox cbox;
        List<CarListBean.ListBean> items;

        public ViewHolder(@NonNull View itemView, List<CarListBean.ListBean> items) {
            super(itemView);

            this.items = items;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            cbox.setVisibility(View.VISIBLE);
            switch (items.get(position).state) {
                case "1":
                    iv_payed.setVisibility(View.VISIBLE);
                    iv_payed.setImageResource(R.mipmap.icon_payed2);
                    cbox.setEnabled(false);
                    break;
                case "2":
                    iv_payed.setVisibility(View.VISIBLE);
                    iv_payed.setImageResource(R.mipmap.icon_outline2);
                    cbox.setEnabled(false);

                    break;
                case "0":
                    iv_payed.setVisibility(View.GONE);
                    cbox.setEnabled(true);
                    cbox.setChecked(false);

                    break;
            }
            // Only the first goods entry of the row is shown.
            bindGoodsItem(items.get(position).goods.get(0), tv_title, tv_date, tv_price, tv_teacher, tv_count);

        }

    }

    /**
     * 全选逻辑要判断是编辑状态还是正常状态
     */
    private void onSelectAllChanged(CheckBox cBox) {
        // Both select-all boxes mirror whichever one was tapped; with no list yet nothing is selected.
        boolean isChecked = cBox.isChecked() && cartBean != null;
        // Both select-all boxes take the value of the tapped box, and that value is forced to
        // false when no list has loaded.
        cbox.setChecked(isChecked);
        cbox_all.setChecked(isChecked);
        if (isChecked) {
            //把所有的课程的id都全选并且加入列表,返回
            for (int i = 0; i < cartBean.list.size(); i++) {
                //如果不是编辑模式,而且状态不为0,那么那么就不能全选
                if(editMode){
                    // In edit mode every position is checked. In normal mode only rows in state
                    // "0" are checked: with states 0, 1, 0, only positions 0 and 2 are added to
                    // the map.
                    checkHelper.getCheckedStates().put(i, 1);
                }else if ("0".equals(cartBean.list.get(i).state)) {
                    checkHelper.getCheckedStates().put(i, 1);
                }
            }
            goodsIds = buildGoodsIds(checkHelper.getCheckedStates());


        } else {
            // Unchecking select-all clears the whole map, so goodsIds becomes empty.
            checkHelper.getCheckedStates().clear();
            goodsIds = buildGoodsIds(checkHelper.getCheckedStates());

        }

        refreshOrderPrice();
        if (adapter != null) {
            // The list is redrawn so that each row picks up the new checked states.
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * SparseIntArray keeps its keys in ascending order, so the ids come out in row order. For keys
     * {0, 2} with ids 11 and 13, the builder holds "11,13," and the trailing comma is then cut,
     * giving "11,13". Every key in the map is included, whatever its value.
     */
    private String buildGoodsIds(SparseIntArray checkMap) {
        //根据选中的位置拼接以逗号分隔的商品ids
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkMap.size(); i++) {
            sb.append(cartBean.list.get(checkMap.keyAt(i)).id).append(',');

        }
        if (sb.length() > 0) {
            // Cuts everything from the last comma to the end, which is only the trailing
            // separator.
            sb.delete(sb.lastIndexOf(","), sb.length());
        }

        return sb.toString();

    }

    /**
     * Shows zero totals without asking the server. It is used when the selection is empty.
     */
    private void resetPrice() {
        AppUtil.setMoneyText(this, tv_total, "0.00");
        tv_free.setText(String.format(getString(R.string.free_count), "0.00"));
    }

    private void refreshOrderPrice() {
        //刷新下方结算布局的价格和优惠信息
        //编辑模式下不需要刷新
        if (!editMode) {
            // Prices the current selection with the chosen coupon. The dialogs built later read
            // both the cached result and the enabled state of tv_commit.
            ApiFactory.getInstance()
                    .getApi(HomeApi.class)
                    .calOrderPrice(goodsIds, "3", couponId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<ConfirmOrderBean>() {
                        @Override
                        public void onError(String error) {

                            //如果有错误,那么就不能提交,把提交变成灰色,然后提示用户错误信息
                            tv_commit.setEnabled(false);
                            showToast(error);
                        }

                        @Override
                        public void onSuccess(ConfirmOrderBean price) {
                            //统一把提交订单的按钮变成可点击
                            tv_commit.setEnabled(true);
                            if (!StringUtils.isEmpty(price.coupon.msg)) {
                                showToast(price.coupon.msg);
                                // A non-empty coupon message clears couponId, so the next price
                                // request is sent without a coupon. The totals still come from
                                // this response.
                                couponId = "";
                            }
                            //缓存结果
                            orderBean = price;

                            // pay_fee is the payable total and discount_fee the discount. Both are
                            // shown as returned by the server.
                            AppUtil.setMoneyText(CarListActivity.this, tv_total, price.pay_fee);
                            tv_free.setText(String.format(getString(R.string.free_count), price.discount_fee));

                        }
                    });
        }


    }


    //购物车列表请求成功
    @Override
    public void onNetSucess(CarListBean bean) {

        // cartBean is replaced before the adapter is rebuilt. Checked positions from the old list
        // are cleared by reloadCart before the request is made.
        cartBean = bean;
        showCarList(bean);
        if (cartBean != null && cartBean.list.size() > 0) {
            // A non-empty cart shows the top bar and hides the empty view; an empty cart does the
            // reverse.
            empty_layout.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
           rl_top.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
        // Stops the spinner once the list has loaded.
        refresh_layout.setRefreshing(false);

    }

    @Override
    public void onItemStateChanged(RecyclerView.ViewHolder holder, int positon, boolean select) {
        //非编辑模式下只能选中状态为0的商品
        if (positon != RecyclerView.NO_POSITION && !editMode && !"0".equals(cartBean.list.get(positon).state)) {
            //把多选控制移除掉
            checkHelper.getCheckedStates().delete(positon);
            showToast("此商品不可购买");
            return;
        } else {
            //把item的选中状态标记为相同
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).cbox.setChecked(select);
            } else if (holder instanceof ViewHolder2) {
                ((ViewHolder2) holder).cboxRoot.setChecked(select);
                ((ViewHolder2) holder).cboxFirst.setChecked(select);
            }
        }
    }

    @Override
    public void onSelectionCountChanged(int count) {
        // Both select-all boxes are checked only when every row position is in the map and
        // position 0 holds 1. Any smaller count unchecks both.
        if (checkHelper.getCheckedStates().size() == cartBean.list.size()) {
            if (checkHelper.getCheckedStates().get(0) == 1) {//说明是全选
                cbox.setChecked(true);
                cbox_all.setChecked(true);
            }

        } else {
            cbox.setChecked(false);
            cbox_all.setChecked(false);
        }

        goodsIds = buildGoodsIds(checkHelper.getCheckedStates());
        // An empty selection resets the totals on screen without a request, and any other
        // selection is priced by the server.
        if (StringUtils.isEmpty(goodsIds)) {
            resetPrice();
        } else {

            refreshOrderPrice();
        }

        LogUtil.logError("goodsid" + buildGoodsIds(checkHelper.getCheckedStates()));

    }

    /**
     * 绑定标题角标
     *
     * @param titleView 根据标题控件来适配
     * @param title     标题
     * @param subTitle  副标题
     */
    private void bindTitleBadge(TextView titleView, String title, String subTitle) {
        // The badge is sized from the screen. On a 1080 by 1920 screen, the text height is 1920/38
        // = 50, each character is 1080/25 = 43 wide, and the font is (int) 35.0 = 35. A
        // two-character subtitle then gives an 86 by 50 pixel badge.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int textSize = height / 38;
        int badgeSize = width/25;
        //构建角标
        TextDrawable.IConfigBuilder configBuilder = TextDrawable.builder().beginConfig();
        configBuilder.width(subTitle.length()*badgeSize).height(textSize).textColor(Color.parseColor("#ffffff")).fontSize((int) (0.7*textSize));
        Drawable drawable = configBuilder.endConfig()
                .buildRoundRect(subTitle, Color.parseColor("#818F9A"), 3);
        // The drawable needs bounds before it can be drawn next to the title text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        StringUtils.setTextWithDrawable(title, drawable, titleView);


    }

    /**
     * 绑定单个商品条目的信息
     */
    private void bindGoodsItem(CarListBean.ListBean.GoodsBean bean, TextView tv_title, TextView tv_date, TextView tv_price, TextView tv_teacher, TextView tv_count) {

        // The goods subject is shown as a badge beside its title.
        bindTitleBadge(tv_title, bean.title, bean.subject);


        // Date and teacher are placed into formatted string resources.
        tv_date.setText(String.format(getString(R.string.combination_date), bean.date));

        tv_teacher.setText(String.format(getString(R.string.combination_teacher), bean.teacher));
        //计算好售价,在列表展示
        AppUtil.setMoneyText(this, tv_price, bean.price);

    }
}
