/*
 * Runs phone registration on the login layout, turning it into a sign-up form by hiding the
 * forgot-password link, showing the code row and relabelling the buttons. Requesting a code first
 * resolves the typed organization and points the "org" domain at it. It then validates the phone,
 * remembers it, and starts a countdown on the code button once the code is sent. Submitting checks
 * the form against that remembered number and calls the presenter's register. Its success arrives
 * in onNetSucess, which logs in with the same credentials, stores the user and finishes with a
 * result. A QR scan, returned under request code 111, can fill the organization field instead of
 * typing.
 */
package com.calneza.fwclass.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.LabelAutoEditText;
import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.norsarel.ncrs.commonlib.wieght.PasswordEditText;
import com.norsarel.ncrs.commonlib.wieght.event.GradeChooseEvent;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.ShowGradeChooseEvent;
import com.norsarel.ncrs.commonlib.wieght.event.SwitchTabEvent;
import com.norsarel.ncrs.commonlib.wieght.event.UserInfoEvent;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.MipcaActivityCapture;
import com.calneza.fwclass.utils.AppUtil;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity<HPresenter, HMode> implements HContract.View<JsonElement> {

    @BindView(R.id.et_username)
    public LabelEditText et_username;
    @BindView(R.id.ll_getcode)
    public RelativeLayout ll_getcode;
    @BindView(R.id.et_code)
    public LabelEditText et_code;
    @BindView(R.id.et_qr)
    public LabelAutoEditText et_qr;
    @BindView(R.id.tv_getcode)
    public TextView tv_getcode;
    @BindView(R.id.et_password)
    public PasswordEditText et_password;
    @BindView(R.id.tv_goregister)
    public TextView tv_goregister;
    @BindView(R.id.tv_goforget)
    public TextView tv_goforget;
    @BindView(R.id.tv_line)
    public TextView tv_line;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    /**
     * Seconds still shown on the code button; startCountdown lowers it on each tick and puts it
     * back to 60 when it runs out, so the next request starts from a full count.
     */
    public int countdownSeconds = 60;
    /**
     * Kept so that the tick callback can cancel its own subscription when the count is used up.
     */
    public Subscription countdownSubscription;
    /**
     * Set once the code request in requestMsgCode is answered with success; submitRegistration
     * refuses to proceed while it is false.
     */
    public boolean codeSent;
    /**
     * The number the last code was requested for; submitRegistration rejects a form whose phone
     * field no longer equals it.
     */
    public String phoneNumber;

    @Override
    public void setUpData() {
        AppUtil.getInstance().bindOrgAutoComplete(this, et_qr);
    }

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setUpView() {
        tv_goforget.setVisibility(View.GONE);
        tv_line.setVisibility(View.GONE);
        ll_getcode.setVisibility(View.VISIBLE);
        tv_goregister.setText("返回登录");
        tv_commit.setText("立即注册");
        // A stored organization name is prefilled, with the cursor placed after its last
        // character.
        String orgName = SpUtil.getInstance(this).getString("ORGNAME");
        if(!StringUtils.isEmpty(orgName)) {
            et_qr.setText(orgName);
            et_qr.setSelection(orgName.length());
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_goregister, R.id.tv_commit, R.id.tv_getcode, R.id.tv_qr})
    public void onClick(View v) {
        switch (v.getId()) {
            // Back switches to the first tab and finishes with RESULT_OK and the launching intent
            // given action "1". tv_goregister, labelled here as the return-to-login link, finishes
            // without setting a result.
            case R.id.tv_back:
                RxBus.getInstance().post(new SwitchTabEvent(0));
                setResult(RESULT_OK, getIntent().setAction("1"));
                finish();
                break;
            case R.id.tv_goregister:
                finish();
                break;
            case R.id.tv_getcode:
                // The code request is deferred to this callback so that the "org" domain is
                // updated from the resolved organization before getMsgCode is sent.
                AppUtil.getInstance().fetchOrgInfo(this, et_qr.getText().toString(), s -> {
                    // 更新域名
                    RetrofitUrlManager.getInstance().putDomain("org", AppUtil.getDomain(RegisterActivity.this));
                    requestMsgCode();
                });
                break;
            case R.id.tv_commit:
                submitRegistration();
                break;
            case R.id.tv_qr:
                openQrScanner();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used by openQrScanner; the scanned text is resolved through
        // fetchOrgInfo, and the callback's string replaces the organization field.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                LogUtil.logError(scanResult);
                AppUtil.getInstance().fetchOrgInfo(this, scanResult, orgName -> {
                    et_qr.setText(orgName);
                    et_qr.setSelection(orgName.length());
                });
            }
        }
    }

    public final void openQrScanner() {
        Intent openCameraIntent = new Intent(RegisterActivity.this, MipcaActivityCapture.class);
        startActivityForResult(openCameraIntent, 111);
    }

    public final void postGradeChooseDelayed() {
        // 延迟提示选择年级
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new ShowGradeChooseEvent(true));
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onNetFaild(String error) {
        showToast(error);
        handProgressbar(false);
    }

    @Override
    public void onNetSucess(JsonElement element) {
        // The registration response is only logged; the login that follows reuses the phone,
        // password and organization from the form, plus the stored CLIENTID.
        LogUtil.logError(element.toString());
        String phone = et_username.getText().toString();
        String passwd = et_password.getText().toString();
        String org = et_qr.getText().toString();
        String cid = SpUtil.getInstance(this).getString("CLIENTID");
        mModel.login(phone, passwd, org, cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<User>() {
            @Override
            public void onError(String msg) {
                showToast(msg);
                handProgressbar(false);
            }

            @Override
            public void onSuccess(User user) {
                handProgressbar(false);
                UserManager.getInstance().setUser(user);
                SpUtil.getInstance(RegisterActivity.this).putString("USER_ID", user.userid + "");
                SpUtil.getInstance(RegisterActivity.this).putString("USER_NAME", user.username);
                SpUtil.getInstance(RegisterActivity.this).putString("TOKEN", user.token);
                RxBus.getInstance().post(new SwitchTabEvent(0));
                RxBus.getInstance().post(new LoginEvent(0));
                RxBus.getInstance().post(new UserInfoEvent(true));

                RxBus.getInstance().post(new GradeChooseEvent(true));
                Intent intent = new Intent();
                intent.putExtra("success", 1);
                RegisterActivity.this.setResult(RESULT_OK, intent);
                postGradeChooseDelayed();
                RegisterActivity.this.finish();
            }
        });
    }

    public final void requestMsgCode() {
        phoneNumber = et_username.getText().toString();
        // phoneNumber is already overwritten when the format check fails, but codeSent only
        // changes once the code is sent.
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
            public void onSuccess(JsonElement element) {
                // The countdown and the button lock start only after the code request succeeds.
                codeSent = true;
                showToast(getString(R.string.msg_code_sucess));
                startCountdown();
            }
        });
    }

    public final void startCountdown() {
        // One ticker only: a count left from an earlier request is stopped first.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Post-decrement shows the value before lowering it. From 60 the ticks show 60, 59
                // and so on down to 1; the next tick finds 0, unsubscribes, restores 60 and
                // re-enables the button.
                if (countdownSeconds >= 1) {
                    tv_getcode.setText(String.format(getString(R.string.msg_code_wait), countdownSeconds--));
                    setViewEnabled(tv_getcode, false);
                } else if (countdownSeconds < 1) {
                    // 倒计时结束，取消订阅
                    if (countdownSubscription != null) {
                        countdownSubscription.unsubscribe();
                        countdownSeconds = 60;
                        setViewEnabled(tv_getcode, true);
                        tv_getcode.setText(getString(R.string.get_verification));
                        LogUtil.logError("doCountdown" + countdownSeconds);
                    }
                }
            }
        });
    }

    /**
     * Disabling also dims the view to half opacity so that the locked state is visible.
     */
    public final void setViewEnabled(TextView v, boolean enabled) {
        v.setEnabled(enabled);
        v.setClickable(enabled);
        v.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public final void submitRegistration() {
        String phone = et_username.getText().toString();
        String password = et_password.getText().toString();
        String code = et_code.getText().toString();
        String org = et_qr.getText().toString();
        // Checks run in this order: phone format, password rule, code requested, organization
        // present, phone unchanged. The first failure shows its toast and returns. For example,
        // requesting a code for one number and then editing the field to another passes the format
        // check but stops at the final comparison.
        if (!StringUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            showToast(getString(R.string.passwd_error));
            return;
        }
        if (!codeSent) {
            showToast(getString(R.string.msg_code));
            return;
        }
        if (StringUtils.isEmpty(org)) {
            showToast(getString(R.string.engine_error));
            return;
        }
        if (!TextUtils.equals(phone, phoneNumber)) {
            showToast("注册" + getString(R.string.phone_error_twice_not_equal));
            return;
        }
        // The progress bar shown here is hidden again by onNetFaild or by the login callbacks in
        // onNetSucess. register takes the code before the password.
        handProgressbar(true);
        mPresenter.register(phone, code, password, org);
    }
}
