/*
 * Collects a phone number and an SMS code and checks them with the server. Get-code validates the
 * number and asks the server to send a code; only on success does it set codeSent and start a
 * 60-second ticker that keeps the button disabled. Submit checks the number, that a code was sent
 * and that one was typed, then calls liveCheck; on success the commit listener receives the dialog
 * and it closes. Replies that arrive after the fragment is detached are dropped, and onDestroy
 * stops the ticker.
 */
package com.calneza.fwclass.weight.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 输入手机号和验证码的弹框
 */
public class PhoneDialog extends BaseDialogFragment {
    private static PhoneDialog phoneDialog = new PhoneDialog();
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.et_phone_code)
    public EditText et_phone_code;
    @BindView(R.id.tv_getcode)
    public TextView tv_getcode;

    /**
     * Seconds left. The ticker decrements it and sets it back to 60 when done, and onDestroy also
     * resets it.
     */
    public int countdown = 60;
    public Subscription countdownSubscription; // 倒计时任务 用于销毁
    /**
     * Set once the server has sent the code, so a failed send does not let verifyAndSubmit pass
     * this check.
     */
    public boolean codeSent; //标记是否已发送验证码
    public CommitListener commitListener;


    public interface CommitListener {
        void onCommitted(Dialog dialog);
    }

    public final void runCountdown() {
        // One ticker only: a count left from an earlier request is stopped first.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        // The first tick comes at once, then one every second on the main thread. With countdown
        // at 60, the first tick shows 60 and leaves 59. The tick that shows 1 leaves 0, and the
        // next tick stops the ticker, resets to 60 and re-enables the button, so the wait spans
        // about 60 seconds over 61 ticks.
        countdownSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (countdown >= 1) {
//                            获取验证码的按钮再没到一分钟时不可点击
                            tv_getcode.setText(String.format(getString(R.string.msg_code_wait), countdown--));
                            setButtonEnabled(tv_getcode, false);
                        } else if (countdown < 1 && countdownSubscription != null) {
                            countdownSubscription.unsubscribe();
                            countdown = 60;
//                            结束倒计时时 获取验证码 可以点击
                            setButtonEnabled(tv_getcode, true);
                            tv_getcode.setText(getString(R.string.get_verification));
                            LogUtil.logDebug("doCountdown" + countdown);
                        }
                    }
                });
    }

    /**
     * The countdown starts only after the server accepts the request. On error a toast shows and
     * the button stays usable. A reply that comes after the dialog has closed is dropped.
     */
    public final void requestMsgCode(String phoneNumber) {
        HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);
        api.getMsgCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        if (!isAdded()) return;
                        codeSent = true;
                        Toast.makeText(getActivity(), getString(R.string.msg_code_sucess), Toast.LENGTH_SHORT).show();
                        runCountdown();
                    }
                });
    }

    /**
     * Last number passed to requestMsgCode; verifyAndSubmit reads the input field again instead of
     * this value.
     */
    public String phone = null;

    /**
     * Reads the number at tap time and stops with a toast if StringUtils.isPhoneNumber rejects it,
     * so no request is sent.
     */
    public final void requestCode() {
        phone = et_phone.getText().toString();
        if (!StringUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }

        requestMsgCode(phone);
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_phone;
    }

    @Override
    public void initViews() {
        // Full width, with height from the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Stops a running ticker so it no longer writes to this fragment's views, and resets the count
     * so a reused instance starts again from 60.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countdown = 60;
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * Close dismisses at once; a request already in flight still completes, but the isAdded checks
     * drop its reply.
     */
    @OnClick({R.id.iv_close, R.id.tv_commit, R.id.tv_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_getcode:
                requestCode();
                break;
            case R.id.tv_commit:
                verifyAndSubmit();
                break;
        }
    }

    /**
     * Checks run in this order: number format, then codeSent, then a non-empty code. Each failure
     * stops with its own toast, and only after all three pass is the server asked.
     */
    public final void verifyAndSubmit() {
        String phone = et_phone.getText().toString();
        String code = et_phone_code.getText().toString();

        if (!StringUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!codeSent) {
            Toast.makeText(getActivity(), getString(R.string.msg_code), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), getString(R.string.code_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        checkLive(phone, code);
    }

    /**
     * On success the listener gets the dialog and then it closes. On error it stays open with a
     * toast. A reply that comes after the dialog has closed is dropped.
     */
    public final void checkLive(String phone, String code) {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .liveCheck(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        if (!isAdded()) return;
                        if (commitListener != null) {
                            commitListener.onCommitted(dialog);
                        }

                        dismiss();
                    }
                });
    }

    /**
     * A disabled button is also made unclickable and drawn at half opacity; an enabled one gets
     * full opacity back.
     */
    public final void setButtonEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        button.setClickable(enabled);
        button.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
