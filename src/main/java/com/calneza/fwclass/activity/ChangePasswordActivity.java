/*
 * Lets the signed-in user set a new password in two steps on one screen. Step one shows the masked
 * phone number, sends an SMS code through getMsgCode and checks the typed code locally. Step two
 * takes the new password and sends phone, password and code together to updatePassword. isNextStep
 * is the shared state that picks which panel is shown, which slide animations run, the commit
 * label and what back does. A 60-second ticker keeps the get-code button disabled after a code is
 * sent, and a successful update clears the stored user, calls finishAllActivities and opens the
 * login screen.
 */
package com.calneza.fwclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.ActivityStackManager;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.utils.AppUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity {


    @BindView(R.id.ll_pwd)
    public LinearLayout ll_pwd;
    @BindView(R.id.ll_phone)
    public LinearLayout ll_phone;
    @BindView(R.id.et_code)
    public LabelEditText et_code;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_getcode)
    public TextView tv_getcode;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.et_pwd)
    public EditText et_pwd;

    public boolean isNextStep;//是否已进入输入新密码的步骤

    /**
     * phone comes from the stored user in setUpData. code is captured from et_code when step one
     * is submitted, and both are reused unchanged when the password is sent.
     */
    public String phone, code;


    /**
     * One handler serves back, get-code and commit. The commit button does double duty: it
     * advances from step one or submits in step two, depending on isNextStep.
     */
    @OnClick({R.id.return_back, R.id.tv_commit, R.id.tv_getcode})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                goBack();//返回
                break;
            case R.id.tv_getcode://获取验证码
                requestVerificationCode();
                break;
            case R.id.tv_commit://确定
                if (isNextStep) {
                    // Only emptiness is checked for the new password; any non-empty text goes to
                    // the server.
                    String pwd = et_pwd.getText().toString();
                    if (StringUtils.isEmpty(pwd)) {
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.passwd_hint2), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitPasswordUpdate(phone, pwd, code);

                } else {
                    // The code is stored before validation, so even a rejected entry overwrites
                    // the earlier value. The code itself is checked only by the server when the
                    // password is submitted.
                    code = et_code.getText().toString();
                    // Checks run in order: a code must have been sent successfully at least once,
                    // then the field must be non-empty, then it must be at least 6 characters
                    // long. For example, '12345' passes the first two checks and stops at the
                    // length check.
                    if(!codeRequested){
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.msg_code), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.isEmpty(code)) {
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.code_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (code.length() < 6) {
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.code_hint2), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The flag is set before the views swap so switchStepView and showStepView
                    // pick the forward animations.
                    isNextStep = true;
                    switchStepView(ll_phone);
                    showStepView(ll_pwd);

                }
                break;
        }
    }

    /**
     * Hardware back goes through goBack, so in step two it returns to step one instead of closing.
     * The key event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    public void setUpView() {
        // Picks the commit label from isNextStep: the first literal in step two, the second in
        // step one. switchStepView keeps it in sync afterwards.
        tv_commit.setText(isNextStep ? "确定" : "下一步");
    }

    @Override
    public void setUpData() {

        // tel must be non-null here because replaceAll is called on it directly.
        phone = UserManager.getInstance().getUser().tel;
        // Masks the middle four of eleven consecutive digits, so 12345678901 becomes 123****8901.
        // A number without 11 consecutive digits is shown unchanged.
        String phoneMask = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tv_phone.setText(String.format(getString(R.string.phone_pwd), phoneMask));
    }

    /**
     * Slides a panel in from the right when moving forward and from the left when going back, so
     * it must be called after isNextStep has been updated.
     */
    public final void showStepView(View view) {
        if (isNextStep) {
            AppUtil.slideInFromRight(view);
        } else {
            AppUtil.slideInFromLeft(view);
        }
    }

    /**
     * Slides the panel out in the matching direction and hides it with GONE, so only one step
     * panel stays visible. It then refreshes the commit label from isNextStep.
     */
    public final void switchStepView(View view) {
        if (isNextStep) {
            AppUtil.slideOutToLeft(view);
        } else {
            AppUtil.slideOutToRight(view);
        }
        view.setVisibility(View.GONE);
        tv_commit.setText(isNextStep ? "确定" : "下一步");
    }

    //返回
    public final void goBack() {

        // In step two, back clears the flag first so the reverse animations run: the password
        // panel is hidden and the phone panel is restored. Nothing here clears the typed code or
        // password.
        if (isNextStep) {
            isNextStep = false;
            switchStepView(ll_pwd);
            showStepView(ll_phone);
        } else {
            finish();
        }
    }

    /**
     * countdownSubscription holds the running ticker so startCountdown and onDestroy can stop it.
     * countdown is the number of seconds shown on the button. codeRequested becomes true after the
     * first successful send and is not reset anywhere in this class.
     */
    public Subscription countdownSubscription;//倒计时
    public int countdown = 60;
    public boolean codeRequested;

    //获取验证码
    public final void requestVerificationCode() {
        requestMsgCode(phone);

    }

    /**
     * Sends the code request on the io scheduler and handles the reply on the main thread. On
     * failure the server message is shown and codeRequested keeps its earlier value; the countdown
     * starts only on success.
     */
    public final void requestMsgCode(String phone) {
        ApiFactory.getInstance().getApi(HomeApi.class).getMsgCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        codeRequested = true;
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.msg_code_sucess), Toast.LENGTH_SHORT).show();
                        startCountdown();
                        handProgressbar(false);
                    }
                });

    }

    //倒计时
    public final void startCountdown() {
        // Ticks once a second starting immediately. The disabled button shows 60 down to 1. On the
        // tick where countdown reaches 0, the timer stops, resets to 60 and re-enables the button,
        // about 60 seconds after the code was sent. One ticker only: a count left from an earlier
        // request is stopped first.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

                        if (countdown >= 1) {
                            tv_getcode.setText(String.format(getString(R.string.msg_code_wait), countdown--));
                            tv_getcode.setEnabled(false);
                        } else if (countdown < 1 && countdownSubscription != null) {
                            countdownSubscription.unsubscribe();
                            countdown = 60;
                            tv_getcode.setEnabled(true);
                            tv_getcode.setText(getString(R.string.get_verification));
                            LogUtil.logDebug("doCountdown" + countdown);
                        }
                    }
                });


    }

    @Override
    public void onDestroy() {
        // Stops the ticker so it no longer updates tv_getcode once the screen is destroyed.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        super.onDestroy();
    }

    //修改密码
    public final void submitPasswordUpdate(String phone, String pwd, String code) {

        // The code typed in step one is sent along with the new password. A wrong code therefore
        // comes back here through onError with the server message, and the user stays in step two.
        ApiFactory.getInstance().getApi(HomeApi.class).updatePassword(phone, pwd, code, 2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        handProgressbar(false);
                        Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The stored user is cleared and finishAllActivities runs before
                        // LoginActivity is started, so the user has to sign in again with the new
                        // password.
                        UserManager.getInstance().clearUser();
                        ActivityStackManager.getInstance().finishAllActivities();
                        setResult(Activity.RESULT_OK, getIntent());
                        startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                        finish();
                    }
                });
    }


}
