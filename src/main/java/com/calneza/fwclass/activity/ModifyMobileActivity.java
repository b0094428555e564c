/*
 * Changes the account's phone number. It shows the masked current number, sends a verification
 * code to the number typed in, and submits the new number together with the login password and
 * code. onClik routes the four buttons, and commit sends nothing until a code request has
 * succeeded. requestMsgCode starts a 60-second countdown that locks the code button, and onDestroy
 * stops it. A successful change clears the stored user, closes the activity stack and opens the
 * login screen.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.ActivityStackManager;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.utils.AppUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改手机号（设置页传入 type 1）：验证码发到新手机号，提交 updatePassword(新手机号, 登录密码, 验证码, 1)。成功后重新登录。
 */
public class ModifyMobileActivity extends BaseActivity {

    @BindView(R.id.tv_old_mobile)
    public TextView tv_old_mobile;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_getcode)
    public TextView tv_getcode;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.et_code)
    public LabelEditText et_code;
    @BindView(R.id.et_new_mobile)
    public LabelEditText et_new_mobile;
    @BindView(R.id.et_new_password)
    public LabelEditText et_new_password;
    @BindView(R.id.ll_phone)
    public LinearLayout ll_phone;

    /**
     * Current number of the logged-in user, read in setUpData.
     */
    public String phone;
    /**
     * Set after the first successful code request and never reset. commit therefore only checks
     * that some code was sent while this screen was open.
     */
    public boolean codeRequested;
    /**
     * Held so onDestroy can stop the ticks before they touch views of a destroyed screen.
     */
    public Subscription countdownSubscription;//倒计时

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_modify_mobile);
    }

    @Override
    public void setUpView() {
        tv_title.setText("修改手机号");
        // The password field is reused for the login password, which the request sends alongside
        // the code.
        et_new_password.setHint("请输入登录密码");
    }

    @Override
    public void setUpData() {
        phone = UserManager.getInstance().getUser().tel;
        // Masks the middle four of eleven consecutive digits: 13800001111 becomes 138****1111. A
        // string without eleven consecutive digits is shown unchanged.
        String phoneMask = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tv_old_mobile.setText("当前手机号：" + phoneMask);
    }

    /**
     * Switches on the clicked view's id. Ids not listed are ignored.
     */
    public void onClik(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.tv_kefu:
                AppUtil.showCustomerServiceDialog(getSupportFragmentManager(), this);
                break;
            case R.id.tv_getcode:
                requestMsgCode();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    public final void requestMsgCode() {
        String tel = et_new_mobile.getText().toString().trim();
        // The code goes to the number in the new-mobile field, which is validated first so no
        // request is made for a malformed number.
        if (!StringUtils.isPhoneNumber(tel)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        handProgressbar(true);
        ApiFactory.getInstance().getApi(HomeApi.class).getMsgCode(tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        handProgressbar(false);
                        // Enables commit and starts the countdown only on success, so a failed
                        // request leaves the button usable.
                        codeRequested = true;
                        showToast(getString(R.string.msg_code_sucess));
                        startCountdown();
                    }
                });
    }

    public final void startCountdown() {
        tv_getcode.setEnabled(false);
        // interval starts at 0 and take(61) yields ticks 0 to 60. Ticks 0 to 59 show 60 down to 1
        // seconds left; tick 60, after 60 seconds, re-enables the button and restores its text.
        // The ticks come from a background scheduler, hence observeOn before touching the view.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (tick < 60) {
                        tv_getcode.setText(String.format(getString(R.string.msg_code_wait), 60 - tick));
                    } else {
                        tv_getcode.setEnabled(true);
                        tv_getcode.setText(getString(R.string.get_verification));
                    }
                });
    }

    public final void commit() {
        String tel = et_new_mobile.getText().toString().trim();
        String password = et_new_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // Checks run in this order and stop at the first failure: phone format, password rules, a
        // code was requested, code not empty.
        if (!StringUtils.isPhoneNumber(tel)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            showToast(getString(R.string.passwd_error));
            return;
        }
        if (!codeRequested) {
            showToast(getString(R.string.msg_code));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            showToast(getString(R.string.code_hint));
            return;
        }
        handProgressbar(true);
        ApiFactory.getInstance().getApi(HomeApi.class).updatePassword(tel, password, code, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        handProgressbar(false);
                        Toast.makeText(ModifyMobileActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                        // Stored login data is cleared before the stack is closed and login is
                        // opened, so the login screen starts without the old session.
                        AppUtil.clearUserInfo(ModifyMobileActivity.this);
                        ActivityStackManager.getInstance().finishAllActivities();
                        startActivity(new Intent(ModifyMobileActivity.this, LoginActivity.class));
                        // Closes this activity whether or not finishAllActivities already covered
                        // it.
                        finish();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the customer-service call waits for this through PermissionHelper
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Null when no code was ever sent. Otherwise unsubscribing stops further updates to
        // tv_getcode.
        if (countdownSubscription != null) countdownSubscription.unsubscribe();
        super.onDestroy();
    }
}
