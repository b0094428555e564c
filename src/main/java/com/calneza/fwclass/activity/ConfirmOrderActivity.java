/*
 * Shows an order summary before payment. Extras from the launching intent give the goods id, goods
 * type and coupon id. setUpView prepares the course list and asks the presenter to price the
 * order; the result arrives in onNetSucess, or a message arrives in onNetFaild. showOrder writes
 * the fee lines and goods count, then installs MyAdapter, which gives each group either a one-good
 * row (ViewHolder) or a titled two-good row (ViewHolder2). Both row types fill their views through
 * fillGoodsItem, and setTitleDrawable puts a subject badge sized from the screen in front of each
 * title.
 */
package com.calneza.fwclass.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.ConfirmOrderBean;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.DividerItemDecoration;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.OnClickListner;
import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.dialog.BaseDialogFragment;
import com.calneza.fwclass.weight.dialog.PayDialog;

import java.util.List;

public class ConfirmOrderActivity extends BaseActivity<HPresenter, HMode> implements HContract.View<ConfirmOrderBean> {


    @BindView(R.id.rv_course)
    RecyclerView rv_course;
    @BindView(R.id.tv_chose_coupon)
    TextView tv_chose_coupon;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    @BindView(R.id.tv_total)
    TextView tv_total;

    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    private String goodsId;
    private String goodsType;
    private String couponId;

    @Override
    public void setUpData() {

    }

    @Override
    public void setUpContentView() {
        // getStringExtra yields null for an absent extra, and that null is passed unchanged into
        // the price request in setUpView.
        goodsId = getIntent().getStringExtra("goods_id");
        goodsType = getIntent().getStringExtra("goods_type");
        couponId = getIntent().getStringExtra("coupon_id");
        setContentView(R.layout.activity_confirm_order);
    }

    /**
     * Row for a group with a title: item_confirm2 holds two goods blocks, ll1 and ll2, under one
     * group heading.
     */
    public class ViewHolder2 extends BaseViewHolder {


        private List<ConfirmOrderBean.GroupsBean> groups;
        private TextView title1, title2,
                date1, date2,
                price1,price2,
                teacher1,teacher2,
                count1,count2,countTitle;

        public ViewHolder2(View itemView, List<ConfirmOrderBean.GroupsBean> groups) {
            super(itemView);
            this.groups = groups;
            // Both blocks reuse the same child ids, so each TextView is looked up inside its own
            // block; a lookup from itemView would return the first block's view for both.
            RelativeLayout ll1 = (RelativeLayout) itemView.findViewById(R.id.ll1);
            RelativeLayout ll2 = (RelativeLayout) itemView.findViewById(R.id.ll2);
            countTitle = (TextView) itemView.findViewById(R.id.tv_count_title);
            title1 = (TextView) ll1.findViewById(R.id.tv_title);
            title2 = (TextView) ll2.findViewById(R.id.tv_title);
            date1 = (TextView) ll1.findViewById(R.id.tv_date);
            date2 = (TextView) ll2.findViewById(R.id.tv_date);
            price1 = (TextView) ll1.findViewById(R.id.tv_price);
            price2 = (TextView) ll2.findViewById(R.id.tv_price);
            teacher1 = (TextView) ll1.findViewById(R.id.tv_teacher);
            teacher2 = (TextView) ll2.findViewById(R.id.tv_teacher);
            count1 = (TextView) ll1.findViewById(R.id.tv_count);
            count2 = (TextView) ll2.findViewById(R.id.tv_count);
        }


        @Override
        public void bindData(int pos) {

            // Reads goods 0 and 1, so a titled group needs at least two goods, and any goods after
            // the second are not shown.
            countTitle.setText(groups.get(pos).title);
            fillGoodsItem(groups.get(pos).goods.get(0),title1,date1,price1,teacher1,count1);
            fillGoodsItem(groups.get(pos).goods.get(1),title2,date2,price2,teacher2,count2);
        }
    }

    /**
     * Row for an untitled group: ButterKnife.bind fills its fields, and it shows only the group's
     * first good.
     */
    public class ViewHolder extends BaseViewHolder {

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

        /**
         * The adapter's group list is shared with every holder, and each holder indexes it with
         * the pos passed to bindData.
         */
        private List<ConfirmOrderBean.GroupsBean> groups;

        public ViewHolder(View itemView, List<ConfirmOrderBean.GroupsBean> groups) {
            super(itemView);
            this.groups = groups;
            ButterKnife.bind(this, itemView);
        }


        @Override
        public void bindData(int pos) {
            fillGoodsItem(groups.get(pos).goods.get(0), tv_title, tv_date, tv_price, tv_teacher, tv_count);
        }
    }

    public class MyAdapter extends BaseListAdapter {

        private List<ConfirmOrderBean.GroupsBean> groups;

        public MyAdapter(List<ConfirmOrderBean.GroupsBean> groups) {

            this.groups = groups;
        }

        @Override
        public int getDataCount() {
            return groups.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Decides both layout and holder: a title that passes StringUtils.isNotEmpty selects
            // 200 (ViewHolder2); otherwise 100 (ViewHolder).
            if (StringUtils.isNotEmpty(groups.get(position).title)) {
                return 200;
            } else {
                return 100;
            }
        }

        @Override
        public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 100:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm, parent, false), groups);
                case 200:
                    return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm2, parent, false), groups);

            }
            // getItemViewType here yields only 100 or 200, so null is reached only if the base
            // adapter asks for some other type.
            return null;
        }
    }

    @Override
    public void setUpView() {

        rv_course.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_course.setFocusableInTouchMode(false);
        rv_course.addItemDecoration(new DividerItemDecoration(this, R.drawable.widget_list_divider, 15, 15, false));
        rv_course.setNestedScrollingEnabled(false);
        // The list stays empty until this request answers; onNetSucess then sets the adapter.
        mPresenter.calOrderPrice(goodsId, goodsType, couponId);

    }


    @OnClick({R.id.return_back, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.tv_commit:
                showPayDialog();
                break;
        }
    }

    private void showPayDialog() {
        BaseDialogFragment dialog = PayDialog.getInstance();
        dialog.showIfAbsent(getSupportFragmentManager());
        dialog.setClickListener(new OnClickListner() {
            @Override
            public void onClick(int position, View view) {

            }
        });
    }

    @Override
    public void onNetFaild(String msg) {
        showToast(msg);
    }


    private void showOrder(ConfirmOrderBean data) {
        // Uses the first fee_detail entry for the money line, so the response must carry at least
        // one entry.
        setMoneyText(tv_money, data.fee_detail.get(0).amount);
        setMoneyText(tv_total, data.total_fee);
        setMoneyText(tv_total_num, data.total_fee);
        setMoneyText(tv_coupon, "0");
        tv_count.setText(String.format(getString(R.string.combination_count), data.goods_num));
        // Each response gets a fresh adapter that replaces the previous list.
        rv_course.setAdapter(new MyAdapter(data.groups));
    }

    @Override
    public void onNetSucess(ConfirmOrderBean data) {
        showOrder(data);
    }


    /**
     * Shared by the order totals and each item's price, so every amount goes through the same
     * money string format.
     */
    public void setMoneyText(TextView view, String money) {
        view.setText(String.format(getString(R.string.money), money));
    }

    private void fillGoodsItem(ConfirmOrderBean.GroupsBean.GoodsBean goods, TextView titleView, TextView dateView, TextView priceView, TextView teacherView, TextView countView) {
        setTitleDrawable(titleView, goods.title, goods.subject);
        dateView.setText(String.format(getString(R.string.combination_date), goods.date));
        teacherView.setText(String.format(getString(R.string.combination_teacher), goods.teacher));
        setMoneyText(priceView, goods.price);
        // Example: chapter_num 12 is shown as "x12".
        countView.setText("x" + goods.chapter_num);
    }


    private void setTitleDrawable(TextView view, String title, String subject) {

        int screenW = getResources().getDisplayMetrics().widthPixels;  //安卓里面打印为横向方向的像素值
        int screenH = getResources().getDisplayMetrics().heightPixels; //安卓里面打印为纵向方向的像素值
        // Example: on a 1080 × 1920 screen, height is 1920 / 38 = 50 and the width per character
        // is 1080 / 25 = 43 (integer division). A two-character subject then gets an 86 × 50 badge
        // with font size 35.
        int height = screenH / 38;
        int width = screenW / 25;


        TextDrawable.IConfigBuilder builder = TextDrawable.builder().beginConfig();
        // Badge width grows with the subject's length, so subject must not be null.
        builder.width(subject.length() * width);
        builder.height(height);
        builder.textColor(Color.parseColor("#ffffff"));
        builder.fontSize((int) (height * 0.7));
        Drawable drawable = builder.endConfig().buildRoundRect(subject, Color.parseColor("#818F9A"), 3);
        // Setting the bounds to the minimum size, which comes from the width and height set above,
        // gives the drawable a size before it is attached to the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        StringUtils.setTextWithDrawable(title, drawable, view);
    }
}
