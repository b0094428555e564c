/*
 * Drives the login screen: account, password, an organisation typed, autocompleted or scanned as a
 * QR code, and an agreement checkbox. Login resolves the organisation through AppUtil, sets
 * RetrofitUrlManager's "org" domain, then asks the presenter to log in with the organisation name
 * and the saved CLIENTID; the answer arrives in onNetFaild or onNetSucess. After the completion
 * dialog is confirmed, success stores the user, broadcasts login events on RxBus and finishes. The
 * reset and register screens are opened under request 102, whose return can also lead on to
 * MainActivity.
 */
package com.calneza.fwclass.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.HomeBean;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.ActivityStackManager;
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
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.MipcaActivityCapture;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.weight.dialog.LoginCompleteDialog;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class LoginActivity extends BaseActivity<HPresenter, HMode> implements HContract.View<User> {

    @BindView(R.id.tv_back)
    public TextView tv_back;
    @BindView(R.id.et_username)
    public LabelEditText et_username;
    @BindView(R.id.et_qr)
    public LabelAutoEditText et_qr;
    @BindView(R.id.et_password)
    public PasswordEditText et_password;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.ll_rule)
    public LinearLayout ll_rule;
    @BindView(R.id.tv_rule)
    public TextView tv_rule;
    @BindView(R.id.cb_rule)
    public CheckBox cb_rule;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * never exits.
     */
    public long lastBackPressTime = 0;
    /**
     * Read from the launching intent; when true, a return under request 102 opens MainActivity
     * without posting SwitchTabEvent(0).
     */
    public boolean isCheck;
    /**
     * Taken from the launching intent and put back unchanged into the RESULT_OK intent after
     * login.
     */
    public HomeBean.FreeClassBean freeClassBean;
    public String baseUrl;


    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setUpData() {
    }

    /**
     * The rule text is built before its row is shown; a saved ORGNAME is prefilled with the cursor
     * at its end before the org autocomplete is bound.
     */
    @Override
    public void setUpView() {
        setupRuleText();
        ll_rule.setVisibility(View.VISIBLE);
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        freeClassBean = getIntent().getParcelableExtra("freeClassbean");
        baseUrl = AppUtil.getDomain(this);
        String orgName = SpUtil.getInstance(this).getString("ORGNAME");
        if (!StringUtils.isEmpty(orgName)) {
            et_qr.setText(orgName);
            et_qr.setSelection(orgName.length());
        }
        AppUtil.getInstance().bindOrgAutoComplete(this, et_qr);
    }


    /**
     * Makes two links inside the 16-character agreement sentence, span ends exclusive: 7 to 11
     * covers 用户协议 at positions 7 to 10, 12 to 16 covers 隐私政策, and 和 at 11 stays plain.
     */
    public final void setupRuleText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意用户协议和隐私政策");

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The agreement page URL is built from AppUtil.getDomain, so an empty org field
                // stops with a toast and a filled one is resolved before the page opens.
                String orgCode = et_qr.getText().toString();
                if (StringUtils.isEmpty(orgCode)) {
                    showToast(getString(R.string.engine_error));
                    return;
                }
                AppUtil.getInstance().fetchOrgInfo(LoginActivity.this, orgCode, s -> {
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("url", AppUtil.getDomain(LoginActivity.this) + Env.AGREEMENT_PATH + "?type=1");
                    intent.putExtra("title",  "用户协议");
                    startActivity(intent);
                });
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super keeps the default link drawing; only the colour is replaced with
                // rule_color.
                ds.setColor(getResources().getColor(R.color.rule_color));
            }
        }, 7, 11, 0);


        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // This link uses a fixed address and needs no organisation.
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", "http://portal.example/privacy.html");
                intent.putExtra("title",  "隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.rule_color));
            }
        }, 12, 16, 0);


        // Without LinkMovementMethod the TextView would not pass touches to the spans, and neither
        // link would open.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
        tv_rule.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @OnClick({R.id.tv_back, R.id.tv_commit, R.id.tv_qr, R.id.tv_goforget, R.id.tv_goregister})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back: {
                handleBack();
            }
            break;
            case R.id.tv_commit: {
                attemptLogin();
            }
            break;
            case R.id.tv_qr:
                startQrScan();
                break;
            // Reset and register share request 102, so onActivityResult treats their returns the
            // same way.
            case R.id.tv_goforget: {
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                startActivityForResult(intent, 102);
            }
            break;
            case R.id.tv_goregister: {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 102);
            }
            break;
        }
    }

    public final void startQrScan() {
        Intent intent = new Intent(this, MipcaActivityCapture.class);
        startActivityForResult(intent, 111);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102: returned from register / forget password, 111: QR scan
        if (requestCode == 102) {
            // Goes on only when the child returned an intent and a domain is stored, whatever the
            // result code. Example: back on the reset screen returns RESULT_OK with data; with a
            // stored domain, MainActivity starts, SwitchTabEvent(0) is posted unless isCheck, and
            // this screen closes.
            if (data != null && !StringUtils.isEmpty(AppUtil.getDomain(this))) {
                startActivity(new Intent(this, MainActivity.class));
                if (!isCheck) {
                    RxBus.getInstance().post(new SwitchTabEvent(0));
                }
                finish();
            }
        } else if (requestCode == 111) {
            // The scanned text is resolved to an organisation name, which replaces the org field.
            if (resultCode == RESULT_OK) {

                Bundle bundle = data.getExtras();

                String qrResult = bundle.getString("result");
                LogUtil.logError(qrResult);
                AppUtil.getInstance().fetchOrgInfo(this, qrResult, orgName -> {
                    et_qr.setText(orgName);
                    et_qr.setSelection(orgName.length());
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the double-press exit; false is returned and super is not called
        // for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    public final void handleBack() {
        exitOnDoubleBack();
    }

    /**
     * Stops at the first failed check: empty account, empty password, empty organisation, then the
     * unchecked agreement box. The progress bar stays up until onNetFaild or onNetSucess. The
     * login request is made only in the fetchOrgInfo callback, after the "org" domain is set, and
     * it sends the organisation name from that callback rather than the typed text.
     */
    public final void attemptLogin() {
        String accountName = et_username.getText().toString();
        String password = et_password.getText().toString();
        String orgCode = et_qr.getText().toString();
        if (StringUtils.isEmpty(accountName)) {
            showToast(getString(R.string.phone_error));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.pwd_error));
            return;
        }

        if (StringUtils.isEmpty(orgCode)) {
            showToast(getString(R.string.engine_error));
            return;
        }

        if (!cb_rule.isChecked()) {
            showToast(getString(R.string.check_rule_error));
            return;
        }

        hideSoftPanel(et_username);
        handProgressbar(true);
        LogUtil.logError(SpUtil.getInstance(LoginActivity.this).getString("CLIENTID"));
        AppUtil.getInstance().fetchOrgInfo(this, orgCode, new AppUtil.OrgCodeListener() {
            @Override
            public void onOrgNameReceived(String organizationName) {
                RetrofitUrlManager.getInstance().putDomain("org", AppUtil.getDomain(LoginActivity.this));
                mPresenter.login(accountName, password, organizationName, SpUtil.getInstance(LoginActivity.this).getString("CLIENTID"));
            }
        });

    }

    @Override
    public void onNetFaild(String errorMsg) {
        showToast(errorMsg);
        handProgressbar(false);
    }

    @Override
    public void onNetSucess(User user) {
        // The progress bar is hidden at once, but nothing is stored or posted until the dialog's
        // commit callback runs.
        handProgressbar(false);
        AppUtil.showLoginCompleteDialog(getSupportFragmentManager(), new LoginCompleteDialog.CommitListener() {
            @Override
            public void onCommit(View view) {
                SpUtil.getInstance(LoginActivity.this).putString("USER_ID", user.userid + "");
                SpUtil.getInstance(LoginActivity.this).putString("USER_NAME", user.username);
                SpUtil.getInstance(LoginActivity.this).putString("TOKEN", user.token);
                SpUtil.getInstance(LoginActivity.this).putString("POPURL", user.popurl);
                // a caller that asked for the result gets it back (MainActivity, singleTask, would clear this
                // screen first); the grade chooser comes only with the main screen, not behind what the result opens
                boolean toMain = getCallingActivity() == null;
                if (toMain) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
                // The user is set before the events are posted, so a subscriber that reads
                // UserManager while handling them finds the new user.
                UserManager.getInstance().setUser(user);
                RxBus.getInstance().post(new LoginEvent(0));
                RxBus.getInstance().post(new UserInfoEvent(true));
                RxBus.getInstance().post(new GradeChooseEvent(true));
                RxBus.getInstance().post(new SwitchTabEvent(0));
                if (toMain) {
                    postShowGradeChoose();
                }
                // The launching intent goes back with freeClassbean put in again, and the screen
                // finishes in the same callback.
                setResult(RESULT_OK, getIntent().putExtra("freeClassbean", freeClassBean));
                finish();
            }
        });


    }

    /**
     * Posts ShowGradeChooseEvent 500 ms later through a Handler, by which time this screen has
     * finished and MainActivity has been started.
     */
    public final void postShowGradeChoose() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new ShowGradeChooseEvent(true));
            }
        }, 500);
    }



    /**
     * Two back presses less than 2000 ms apart finish every activity in the stack and end the
     * process. Example: a press at 10000 ms stores the time and toasts; one at 11500 ms, 1500
     * apart, exits; one at 12500 ms, 2500 apart, would only toast again and store 12500.
     */
    public void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 2000) {
            ActivityStackManager.getInstance().finishAllActivities();
            System.exit(0);
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
