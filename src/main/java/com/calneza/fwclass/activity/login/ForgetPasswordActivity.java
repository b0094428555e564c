/*
 * Runs the password-reset screen on the shared login layout: the user names an organisation, asks
 * for an SMS code for a phone number, then submits the number, the code and a new password typed
 * twice. Getting a code first resolves the organisation text through AppUtil and points
 * RetrofitUrlManager's "org" domain at it, then calls the model. A successful send sets codeSent
 * and starts a one-second ticker that locks the get-code button for 60 ticks. Submitting checks
 * the fields locally and hands them to the presenter, whose answer arrives in onNetFaild or
 * onNetSucess.
 */
package com.calneza.fwclass.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.LabelAutoEditText;
import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.SwitchTabEvent;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.MipcaActivityCapture;
import com.calneza.fwclass.utils.AppUtil;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForgetPasswordActivity extends BaseActivity<HPresenter, HMode> implements HContract.View<JsonElement> {
    @BindView(R.id.et_username)
    public TextView et_username;
    @BindView(R.id.et_password)
    public LabelEditText et_password;
    @BindView(R.id.et_password2)
    public LabelEditText et_password2;
    @BindView(R.id.tv_goforget)
    public TextView tv_goforget;
    @BindView(R.id.tv_goregister)
    public TextView tv_goregister;
    @BindView(R.id.tv_line)
    public TextView tv_line;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.ll_getcode)
    public RelativeLayout ll_getcode;
    @BindView(R.id.et_code)
    public LabelEditText et_code;
    @BindView(R.id.tv_getcode)
    public TextView tv_getcode;
    @BindView(R.id.et_qr)
    public LabelAutoEditText et_qr;

    /**
     * Text of the phone field at the last get-code tap that reached sendVerificationCode, taken
     * before validation, so it changes even when that send is refused or fails;
     * submitPasswordReset compares against it.
     */
    public String phoneNumber;
    public Subscription countdownSubscription;
    /**
     * Put back to 60 only when the count reaches 0, so it always shows the seconds left in the
     * current lock.
     */
    public int countdownSeconds = 60; // 倒计时秒数
    /**
     * Set once the server has sent a code, and never cleared on this screen.
     */
    public boolean codeSent;

    @Override
    public void setUpData() {

    }


    @Override
    public void setUpContentView() {
        // Same layout as LoginActivity; setUpView reshapes it into the reset form.
        setContentView(R.layout.activity_login);
    }

    /**
     * Shows the code row and the confirm-password field, hides the forget link and its divider,
     * and relabels the register link and the commit button; a saved ORGNAME is prefilled, cursor
     * at its end, before the autocomplete is bound.
     */
    @Override
    public void setUpView() {
        et_password.setHint(R.string.passwd_hint2);
        ll_getcode.setVisibility(View.VISIBLE);
        et_password2.setVisibility(View.VISIBLE);
        tv_goforget.setVisibility(View.GONE);
        tv_line.setVisibility(View.GONE);
        tv_goregister.setText("返回登录");
        tv_commit.setText("确认");

        String orgName = SpUtil.getInstance(this).getString("ORGNAME");
        if (!StringUtils.isEmpty(orgName)) {
            et_qr.setText(orgName);
            et_qr.setSelection(orgName.length());
        }
        AppUtil.getInstance().bindOrgAutoComplete(this, et_qr);
    }

    @OnClick({R.id.tv_back, R.id.tv_commit,R.id.tv_qr, R.id.tv_goregister, R.id.tv_getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back posts SwitchTabEvent(0) and returns RESULT_OK with the launching intent, action
            // "1", so LoginActivity's request 102 handler receives non-null data; the
            // register-link case below finishes without setting a result here.
            case R.id.tv_back: {
                RxBus.getInstance().post(new SwitchTabEvent(0));
                setResult(RESULT_OK,getIntent().setAction("1"));
                finish();
            }
            break;
            case R.id.tv_commit: {
                submitPasswordReset();
            }
            break;
            case R.id.tv_qr:
                startQrScan();
                break;
            case R.id.tv_getcode:
                // The SMS request is sent only inside this callback, after the "org" domain has
                // been pointed at the organisation just resolved from the typed text.
                AppUtil.getInstance().fetchOrgInfo(this, et_qr.getText().toString(), s -> {
                    RetrofitUrlManager.getInstance().putDomain("org", AppUtil.getDomain(ForgetPasswordActivity.this));
                    sendVerificationCode();
                });
                break;
            case R.id.tv_goregister: {
                finish();
            }
            break;
        }
    }

    public final void sendVerificationCode() {
        phoneNumber = et_username.getText().toString();
        // An invalid number stops here with a toast; nothing is sent and codeSent keeps its value.
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        hideSoftPanel(et_username);
        mModel.getMsgCode(phoneNumber).subscribe(new ApiObserver<JsonElement>() {
            @Override
            public void onError(String msg) {
                handProgressbar(false);
                showToast(msg);
            }

            @Override
            public void onSuccess(JsonElement response) {
                // Only a successful send sets codeSent and starts the countdown that disables the
                // button; after an error the button stays usable for a retry.
                codeSent = true;
                showToast(getString(R.string.msg_code_sucess));
                startCountdown();
            }
        });
    }

    public final void startQrScan() {
        Intent qrIntent = new Intent(ForgetPasswordActivity.this, MipcaActivityCapture.class);
        // 111: QR scan request
        startActivityForResult(qrIntent, 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan carries its text in the "result" extra; that text is resolved through
        // fetchOrgInfo and the organisation name returned replaces the org field.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String qrResult = bundle.getString("result");
            LogUtil.logError(qrResult);
            AppUtil.getInstance().fetchOrgInfo(this, qrResult, orgName -> {
                et_qr.setText(orgName);
                et_qr.setSelection(orgName.length());
            });
        }
    }

    /**
     * The first failing check shows its toast and returns, in this order: phone format, password
     * rule, a code sent on this screen, same phone as the code request, matching confirmation,
     * non-empty organisation. Example: a code is requested for one number, then the field is
     * edited to another valid number; the fourth check stops the submit. The code text is passed
     * as typed.
     */
    public final void submitPasswordReset() {
        String inputPhoneNumber = et_username.getText().toString();
        String password = et_password.getText().toString();
        String confirmPassword = et_password2.getText().toString();
        String smsText = et_code.getText().toString();
        String domainUrl = et_qr.getText().toString();
        if (!StringUtils.isPhoneNumber(inputPhoneNumber)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            showToast(getString(R.string.passwd_error));
            return;
        }
        // Checks only that a code was sent on this screen.
        if (!codeSent) {
            showToast(getString(R.string.msg_code));
            return;
        }
        if (!TextUtils.equals(inputPhoneNumber, phoneNumber)) {
            showToast(getString(R.string.phone_error_twice_not_equal));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(getString(R.string.pwd_small_error));
            return;
        }
        if (StringUtils.isEmpty(domainUrl)) {
            showToast(getString(R.string.engine_error));
            return;
        }

        // The progress bar is hidden again by onNetFaild; on success the screen finishes.
        handProgressbar(true);
        mPresenter.forget_password(inputPhoneNumber, smsText, password, domainUrl);
    }

    public final void startCountdown() {
        // One ticker only: a count left from an earlier request is stopped first.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        // interval(0, 1 s) fires at once and then every second; ticks are moved to the main thread
        // because each one writes to tv_getcode.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Trace from 60: ticks at 0 s to 59 s show 60 down to 1 with the button
                        // disabled, leaving the count at 0; the tick at 60 s stops the ticker,
                        // restores 60, re-enables the button and restores its label.
                        if (countdownSeconds >= 1) {
                            tv_getcode.setText(String.format(getString(R.string.msg_code_wait), countdownSeconds--));
                            setViewEnabled(tv_getcode, false);
                        } else if (countdownSeconds < 1 && countdownSubscription != null) {
                            countdownSubscription.unsubscribe();
                            countdownSeconds = 60;
                            setViewEnabled(tv_getcode, true);
                            tv_getcode.setText(getString(R.string.get_verification));
                            LogUtil.logError("doCountdown" + countdownSeconds);
                        }
                    }
                });
    }

    /**
     * Disabled views are also made unclickable and dimmed to half opacity; enabled ones return to
     * full opacity.
     */
    public final void setViewEnabled(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    @Override
    public void onDestroy() {
        // Stopped before super so no later tick writes to this screen's views while it is being
        // destroyed.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onNetFaild(String errorMsg) {
        showToast(errorMsg);
        handProgressbar(false);
    }


    @Override
    public void onNetSucess(JsonElement response) {
        // Success only toasts and finishes; no result is set here.
        showToast("密码修改成功，请重新登录");
        finish();
    }
}
