/*
 * Shows a bottom sheet for checkout with coupons. A caller-supplied content view sits inside a
 * frame that also shows the total, the discount, a discount-detail link and a commit button.
 * show() opens the dialog and slides the frame up. Closing runs slideOut(), either directly or
 * from the dialog's before-dismiss hook; slideOut() slides the frame down and then calls
 * dismissDirectly(). setCoupon() fills a coupon list whose rows either claim a coupon from the
 * server or pass its user_coupon_id to the listener, and that pass needs a price set first by
 * setPriceAndDiscount() or showCouponInfo().
 */
package com.calneza.fwclass.weight.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.recycle.BaseListAdapter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.utils.UIUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDialog<T> implements View.OnClickListener {
    public Context context;
    public BaseDialog baseDialog;
    public FrameLayout container;
    public View dialogView;
    public TextView totalView;
    public TextView freeView;
    public TextView freeDetailView;
    public TextView commitView;
    public View contentView;
    /**
     * Read once, in bindViews during construction; changing it later does not update the commit
     * button.
     */
    public boolean commitEnabled;
    public CouponBean coupon;
    public MyAdapter adapter;
    /**
     * Raw value from setPriceAndDiscount; a coupon row can be applied only while this is
     * non-empty.
     */
    public String price;
    public View dismissView;


    /**
     * Builds everything at once, but nothing shows until show(). The given view replaces whatever
     * fl_content held and becomes contentView, which showCouponInfo and setCoupon later search by
     * id. commitEnabled is assigned before bindViews because bindViews reads it.
     */
    public MyDialog(Context context, View view, boolean commitEnabled) {
        this.context = context;
        this.contentView = view;
        this.commitEnabled = commitEnabled;
        baseDialog = new BaseDialog(context, R.style.couponDialog);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_car, null);
        container = dialogView.findViewById(R.id.fl_content);
        bindViews(dialogView);
        container.removeAllViews();
        container.addView(view);
        baseDialog.setContentView(dialogView);
        dismissView = dialogView.findViewById(R.id.v_dimiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
            }
        });
        // Lets a plain dismiss, such as the one from the backdrop view above, play the slide-out
        // first; slideOut then ends with dismissDirectly rather than dismiss.
        baseDialog.setBeforeDismissListener(new BaseDialog.IBeforeDismiss() {
            @Override
            public void onBeforeDismiss() {
                slideOut();
            }
        });
        // The window is made full screen, unpadded and bottom-aligned with a transparent
        // background, so the inflated layout alone places the frame and the tap-to-close view.
        Window window = baseDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.transparent2);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }



    /**
     * Both actions start the slide-out before notifying the listener, so the dialog closes once
     * the 300 ms animation ends, whatever the listener does. Clicks from other views do nothing
     * here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_free_detail:
                slideOut();
                if (clickListener != null)
                    clickListener.onAction(1, null);
                break;
            case R.id.tv_commit:
                slideOut();
                if (clickListener != null)
                    clickListener.onAction(2, null);
                break;
        }
    }
    public OnClickListner clickListener;


    public void show() {
        baseDialog.show();
        slideIn();
    }

    /**
     * Starts the frame 360 dp below its resting place and moves it up over 300 ms; slideOut uses
     * the same distance and time in reverse.
     */
    public final void slideIn() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, UIUtil.dp2px(context, 360), 0);
        animation.setDuration(300);
        container.startAnimation(animation);
    }

    public final void bindViews(View view) {
        totalView = view.findViewById(R.id.tv_total);
        freeView = view.findViewById(R.id.tv_free);
        freeDetailView = view.findViewById(R.id.tv_free_detail);
        commitView = view.findViewById(R.id.tv_commit);

        freeDetailView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        commitView.setEnabled(commitEnabled);
    }

    /**
     * An empty price or discount is shown as 0.00, but price is stored raw. For example, with
     * price "" the total reads 0.00 while coupon rows still refuse to apply.
     */
    public void setPriceAndDiscount(String price, String discount) {
        this.price = price;
        AppUtil.setMoneyText(context, totalView, StringUtils.isEmpty(price) ? "0.00" : price);
        freeView.setText(String.format(context.getString(R.string.text_discount), StringUtils.isEmpty(discount) ? "0.00" : discount));
    }

    /**
     * contentView must contain tv_money, tv_coupon_detail, tv_coupon, tv_discount and iv_cancel.
     * The discount-detail link is disabled, and the same discount value goes to tv_discount here
     * and to the frame through setPriceAndDiscount.
     */
    public void showCouponInfo(String mtotal, String price, String
            mcoupInfo, String mcouponDetail, String discout) {
        TextView total = contentView.findViewById(R.id.tv_money);
        TextView couponDetail = contentView.findViewById(R.id.tv_coupon_detail);
        TextView coupInfo = contentView.findViewById(R.id.tv_coupon);
        TextView discount = contentView.findViewById(R.id.tv_discount);
        ImageView cancel = contentView.findViewById(R.id.iv_cancel);
        AppUtil.setMoneyText(context, total, mtotal);
        AppUtil.setMoneyText(context, coupInfo, mcoupInfo);
        AppUtil.setMoneyText(context, discount, discout);
        freeDetailView.setEnabled(false);
        couponDetail.setText(String.format(context.getString(R.string.text_coupon_dis), mcouponDetail));
        // Replaces any cancel listener set by setupRecyclerView; both listeners only slide the
        // sheet out.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOut();
            }
        });
        setPriceAndDiscount(price, discout);
    }

    /**
     * Any argument that is not a CouponBean, null included, is ignored and leaves the previous
     * list in place. Each accepted call builds a new adapter over the bean's list.
     */
    public void setCoupon(T coupon) {
        if (coupon instanceof CouponBean) {
            this.coupon = (CouponBean) coupon;
            adapter = new MyAdapter(this.coupon.list);
            setupRecyclerView(contentView, adapter);
        }
    }

    public final void setupRecyclerView(View contentView, MyAdapter adapter) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_coupon);
        ImageView cancel = contentView.findViewById(R.id.iv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOut();
            }
        });
    }

    /**
     * Claims the coupon on an io thread and handles the reply on the main thread. On success,
     * user_coupon_id from the reply is written into the same row object and the list is redrawn,
     * so that row turns to the claimed state. A reply without that key prints a JSONException and
     * changes nothing, and a server error is shown as a toast.
     */
    public final void requestCoupon(final CouponBean.ListBean coupon, final TextView btn) {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .getCoupon(coupon.id).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonElement.toString());
                            coupon.user_coupon_id = jsonObject.getString("user_coupon_id");
                            adapter.notifyDataSetChanged();
                            Toast.makeText(context, "领取成功", Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds the list by reference, so the user_coupon_id that requestCoupon writes is seen at the
     * next bind.
     */
    public class MyAdapter extends BaseListAdapter {
        public List<CouponBean.ListBean> coupons;

        public MyAdapter(List<CouponBean.ListBean> coupons) {
            this.coupons = coupons;
        }

        @Override
        public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.item_coupons, parent, false), coupons);
        }

        @Override
        public int getDataCount() {
            return coupons.size();
        }
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_num)
        public TextView tv_num;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_rule)
        public TextView tv_rule;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_n)
        public TextView tv_n;
        @BindView(R.id.tv_commit)
        public TextView tv_commit;

        public List<CouponBean.ListBean> coupons;

        public ViewHolder(View itemView, List<CouponBean.ListBean> coupons) {
            super(itemView);
            this.coupons = coupons;
            ButterKnife.bind(this, itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void bindData(int position) {
            tv_num.setText(coupons.get(position).amount);
            tv_title.setText(coupons.get(position).title);
            tv_rule.setText(coupons.get(position).descr);
            tv_time.setText(String.format(context.getString(R.string.end_time), coupons.get(position).deadline));
            // Only the exact string "0" counts as unclaimed. Any other value, including null,
            // shows the claimed state, whose button applies the coupon.
            if ("0".equals(coupons.get(position).user_coupon_id)) {
                tv_commit.setEnabled(true);
                tv_commit.setText("立即领取");
            } else {
                tv_commit.setEnabled(true);
                tv_commit.setText("已领取");
            }
            // Type "2" hides tv_n with INVISIBLE, which keeps its space so the row layout does not
            // shift; any other type, null included, shows it.
            if ("2".equals(coupons.get(position).type)) {
                tv_n.setVisibility(View.INVISIBLE);
            } else {
                tv_n.setVisibility(View.VISIBLE);
            }
            // The claim state is read again at click time, so after a successful claim the same
            // button applies the coupon. Applying needs a non-empty price: it sends action 3 and
            // slides out. Without a price, a toast shows and the sheet stays open.
            tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(coupons.get(position).user_coupon_id))
                        requestCoupon(coupons.get(position), tv_commit);
                    else {
                        if (!StringUtils.isEmpty(price)) {
                            if (clickListener != null)
                                clickListener.onAction(3, coupons.get(position).user_coupon_id);
                            slideOut();
                        } else
                            Toast.makeText(context, "请先选择购买的商品", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Moves the frame 360 dp down over 300 ms, and only when the animation ends is the dialog
     * dismissed without the before-dismiss hook.
     */
    public final void slideOut() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, UIUtil.dp2px(context, 360));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                baseDialog.dismissDirectly();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(300);
        container.startAnimation(animation);
    }

    public void setClickListener(OnClickListner clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * action: 1 discount detail, 2 confirm, 3 coupon chosen (data is its user_coupon_id)
     */
    public interface OnClickListner {
        void onAction(int action, String data);
    }

}
