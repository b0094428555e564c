/*
 * Order screen that prices a purchase, lets the buyer pick a coupon, submits the order and pays
 * through WeChat. The same activity also receives WeChat's pay result through handleIntent and
 * onResp. Pricing comes back in onNetSucess, which fills orderBean; the commit and coupon actions
 * do nothing until it is set. Submitting calls submitOrder, then payOrder with the returned order
 * number, then the WeChat client. Each outcome finishes the screen with RESULT_OK and a "content"
 * text that tells success, not paid or failure apart.
 */
package com.calneza.fwclass.wxapi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.ConfirmOrderBean;
import com.norsarel.ncrs.commonlib.bean.PayInfoBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.ConfirmOrderActivity;
import com.calneza.fwclass.activity.CouponListActivity;
import com.calneza.fwclass.utils.WXPayUtils;
import com.calneza.fwclass.weight.dialog.PayDialog;
import com.calneza.fwlive.application.Env;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 确认订单并用微信支付，同时是微信支付结果的回调页（manifest 里 singleTop、exported）。
 * extras：goods_id、goods_type、coupon_id；返回的 Intent 带 "content"（购买成功 / 未支付 / 支付失败）。
 * 流程：calOrderPrice 显示订单 → 可选优惠券（CouponListActivity）→ 提交 submitOrder → payOrder → 微信支付 → onResp。
 */
public class WXPayEntryActivity extends ConfirmOrderActivity implements IWXAPIEventHandler {

    /**
     * Request code checked in onActivityResult to recognise the coupon picker's result.
     */
    public static final int REQUEST_COUPON = 106;

    public IWXAPI api;
    public ConfirmOrderBean orderBean;
    public String goodsId, goodsType, couponId;

    @Override
    public void setUpView() {
        goodsId = getIntent().getStringExtra("goods_id");
        goodsType = getIntent().getStringExtra("goods_type");
        couponId = getIntent().getStringExtra("coupon_id");
        super.setUpView();
        findViewById(R.id.tv_chose_coupon).setOnClickListener(v -> chooseCoupon());
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // handleIntent sends a launch by WeChat to onReq or onResp. api is created here, and
        // onNewIntent uses it as well, so setUpData has to run before a new intent arrives.
        api = WXAPIFactory.createWXAPI(this, Env.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent then returns the newest launch rather than the
        // first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onNetSucess(ConfirmOrderBean data) {
        super.onNetSucess(data);
        // Storing the bean unlocks commit and coupon choice, and submitOrder later sends its
        // total_fee and pay_fee.
        orderBean = data;
        // 优惠券不可用时提示并不再使用它
        if (!StringUtils.isEmpty(data.coupon.msg)) {
            showToast(data.coupon.msg);
            // Clearing the id keeps the rejected coupon out of submitOrder and any later
            // repricing.
            couponId = "";
        }
        ((TextView) findViewById(R.id.tv_chose_coupon)).setText(StringUtils.isEmpty(data.coupon.title) ? "选择优惠券" : data.coupon.title);
        setMoneyText(findViewById(R.id.tv_coupon), data.coupon.fee);
        setMoneyText(findViewById(R.id.tv_total), data.pay_fee);
        setMoneyText(findViewById(R.id.tv_total_num), data.pay_fee);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.tv_commit) {
            super.onClick(view);
            return;
        }
        // Does nothing before the price has loaded, because submitOrder reads orderBean.
        if (orderBean == null) return;
        PayDialog dialog = PayDialog.getInstance();
        dialog.showIfAbsent(getSupportFragmentManager());
        // Any click reported by the pay dialog starts submitOrder; the position is ignored.
        dialog.setClickListener((position, v) -> submitOrder());
    }

    public final void chooseCoupon() {
        if (orderBean == null) return;
        Intent intent = new Intent(this, CouponListActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_type", goodsType);
        intent.putExtra("total_fee", orderBean.total_fee);
        startActivityForResult(intent, REQUEST_COUPON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or empty result keeps the current coupon. A pick reprices the order,
        // which comes back through onNetSucess.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            couponId = data.getStringExtra("coupon_id");
            mPresenter.calOrderPrice(goodsId, goodsType, couponId);
        }
    }

    /**
     * 提交订单，拿到订单号后请求微信支付参数
     */
    public final void submitOrder() {
        // The progress bar stays up across both requests. It is hidden on either error, or once
        // the pay parameters arrive.
        handProgressbar(true);
        ApiFactory.getInstance().getApi(HomeApi.class)
                .submitOrder(goodsId, goodsType, couponId, orderBean.total_fee, orderBean.pay_fee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        // Chains straight into payment with the order number from the response.
                        payOrder(data.getAsJsonObject().get("order_no").getAsString());
                    }
                });
    }

    public final void payOrder(String orderNo) {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .payOrder(orderNo, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PayInfoBean>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(PayInfoBean info) {
                        handProgressbar(false);
                        WXPayUtils payUtils = new WXPayUtils(WXPayEntryActivity.this, info);
                        // When the client is missing, the screen ends as "未支付" instead of calling
                        // pay.
                        if (!payUtils.wxApi.isWXAppInstalled()) {
                            // 没有微信，订单保持未支付
                            showToast("未安装微信，无法支付，订单未支付");
                            finishWithContent("未支付");
                            return;
                        }
                        payUtils.pay();
                    }
                });
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Ignores every response that is not a pay result.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) return;
        // ERR_OK finishes with "购买成功", a user cancel with "未支付", and any other code with "支付失败".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                finishWithContent("购买成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast("已取消支付");
                finishWithContent("未支付");
                break;
            default:
                showToast("支付失败");
                finishWithContent("支付失败");
                break;
        }
    }

    public final void finishWithContent(String content) {
        // The result code is RESULT_OK for every outcome, so callers must read "content" to learn
        // what happened.
        setResult(RESULT_OK, new Intent().putExtra("content", content));
        finish();
    }
}
