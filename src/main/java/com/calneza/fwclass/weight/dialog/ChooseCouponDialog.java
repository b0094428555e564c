/*
 * Bottom sheet that lists the coupons carried in its arguments and lets each one be claimed from
 * the server. The CouponBean travels as a Gson string and is rebuilt in initViews, and the adapter
 * reads that rebuilt copy. A successful claim writes the returned id into the coupon, rebinds its
 * row and then calls the inherited clickListener with the row position and the tapped button.
 */
package com.calneza.fwclass.weight.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.calneza.fwclass.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程可领的优惠券列表，点“立即领取”向服务器领取，领取成功后回调 clickListener（位置，按钮）
 */
public class ChooseCouponDialog extends BaseDialogFragment {

    public CouponBean couponBean;
    public RecyclerView rv_coupon;

    public static ChooseCouponDialog newInstance(CouponBean couponBean) {
        ChooseCouponDialog dialog = new ChooseCouponDialog();
        Bundle bundle = new Bundle();
        // Storing the bean as a JSON string means it needs no Parcelable support and comes back
        // from the arguments when the dialog is recreated.
        bundle.putString("coupons", new Gson().toJson(couponBean));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coupon;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initViews() {
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // fromJson builds a new object, so claims change only this dialog's copy and not the
        // caller's bean.
        couponBean = new Gson().fromJson(getArguments().getString("coupons"), CouponBean.class);
        rv_coupon = contentView.findViewById(R.id.rv_coupon);
        rv_coupon.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_coupon.setAdapter(new CouponAdapter());
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Runs the getCoupon request on the IO scheduler and delivers the result on the main thread.
     * The tapped view supplies the context for toasts and is passed on to the listener.
     */
    public final void requestCoupon(final CouponBean.ListBean coupon, final int position, final View view) {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .getCoupon(coupon.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String error) {
                        Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        // Once a value other than "0" is stored, the rebind below shows the row as
                        // disabled "已领取".
                        coupon.user_coupon_id = data.getAsJsonObject().get("user_coupon_id").getAsString();
                        rv_coupon.getAdapter().notifyItemChanged(position);
                        Toast.makeText(view.getContext(), "领取成功", Toast.LENGTH_LONG).show();
                        // The listener runs only after a successful claim and after the row has
                        // been refreshed.
                        if (clickListener != null) clickListener.onClick(position, view);
                    }
                });
    }

    public class CouponAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CouponBean.ListBean coupon = couponBean.list.get(position);
            holder.tv_num.setText(coupon.amount);
            holder.tv_title.setText(coupon.title);
            holder.tv_rule.setText(coupon.descr);
            holder.tv_time.setText(String.format(getString(R.string.end_time), coupon.deadline));
            // INVISIBLE rather than GONE, so rows of type "2" keep the same layout width.
            holder.tv_n.setVisibility("2".equals(coupon.type) ? View.INVISIBLE : View.VISIBLE);
            // user_coupon_id 为 "0" 表示还没领取
            boolean unclaimed = "0".equals(coupon.user_coupon_id);
            // A disabled view fires no click, so a claimed coupon can't be requested a second time
            // from this row.
            holder.tv_commit.setEnabled(unclaimed);
            holder.tv_commit.setText(unclaimed ? "立即领取" : "已领取");
            // The position is read when the button is clicked, not when the row is bound, so it is
            // still correct if rows have moved since binding.
            holder.tv_commit.setOnClickListener(v -> requestCoupon(coupon, holder.getAdapterPosition(), v));
        }

        @Override
        public int getItemCount() {
            return couponBean.list.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num, tv_title, tv_rule, tv_time, tv_n, tv_commit;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_rule = itemView.findViewById(R.id.tv_rule);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_n = itemView.findViewById(R.id.tv_n);
            tv_commit = itemView.findViewById(R.id.tv_commit);
        }
    }
}
