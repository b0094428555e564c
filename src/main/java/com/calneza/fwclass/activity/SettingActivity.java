/*
 * Settings screen that shows the app version and dispatches taps on five views from one onClick.
 * Back finishes the screen, and the mobile and password rows open their editing screens. The
 * address row opens a web page built from the stored domain. The logout row asks for confirmation
 * before clearing the user and returning to login. The password screen is started for a result
 * under request code 120, and onActivityResult finishes this screen when that request returns any
 * data.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.utils.DeviceUtils;
import com.norsarel.ncrs.commonlib.wieght.LabelTextView;
import com.norsarel.ncrs.commonlib.wieght.OnClickListner;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.utils.AppUtil;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {
    @BindView(R.id.lt_version)
    public LabelTextView lt_version;

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void setUpData() {
        String version = DeviceUtils.getVersionName(getBaseContext());
        lt_version.setText(version);
    }

    @Override
    public void setUpView() {

    }

    /**
     * 点击
     */
    @OnClick({R.id.return_back,R.id.lt_mobile, R.id.lt_change_password, R.id.lt_address, R.id.tv_out})
    public void onClick(View view) {
        // Each case label is compared against the clicked view's id, and ids that are not listed
        // are ignored.
        switch (view.getId()) {
            case R.id.return_back:
                SettingActivity.this.finish();
                break;
            case R.id.lt_mobile:
                // The type extra tells the target screen which request this is: 1 here, and 2 for
                // the password screen below.
                SettingActivity.this.startActivity(new Intent(this, ModifyMobileActivity.class)
                        .putExtra("type", 1));
                break;
            case R.id.lt_change_password://修改密码
                // Started for a result under request code 120, which onActivityResult matches.
                SettingActivity.this.startActivityForResult(new Intent(this, ChangePasswordActivity.class)
                        .putExtra("type", 2), 120);
                break;
            case R.id.lt_address:
                // The address is the stored domain followed by Env.ADDRESS_PATH, and it opens in
                // WebActivity through openWebPage.
                openWebPage(AppUtil.getDomain(SettingActivity.this) + Env.ADDRESS_PATH);
                break;
            case R.id.tv_out:
                AppUtil.showTipDialog(getSupportFragmentManager(), "确认退出登录？", "", "确定",
                        "取消", new OnClickListner() {
                            @Override
                            public void onClick(int buttonType, View v) {
                                // The stored user info is cleared before the login screen starts.
                                // This screen then finishes so that it does not stay underneath
                                // login.
                                AppUtil.clearUserInfo(SettingActivity.this);
                                SettingActivity.this.startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                                SettingActivity.this.finish();
                            }
                        }, true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 120 is handled, and the result code is not checked. Any non-null returned
        // Intent closes settings, while a null one, such as when the password screen finishes
        // without setting a result, keeps it open.
        if (requestCode == 120) {
            if (data != null) {
                SettingActivity.this.finish();
            }
        }
    }


    /**
     * Opens WebActivity with the given address in the url extra; the string is passed through
     * unchecked.
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
