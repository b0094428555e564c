/*
 * Activity with two buttons that shows a title, content and time taken from its starting Intent,
 * and clears stored user info through AppUtil. setUpData relies on setUpView having already read
 * the extras into fields. A goin click opens LoginActivity and finishes this screen, while cancel
 * only finishes it, and back does nothing. A LoginEvent of type 0 on RxBus also finishes it.
 */
package com.calneza.fwclass.weight.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.utils.AppUtil;

import rx.functions.Action1;

public class LoginOutDialog extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    public String title, content, time;

    @OnClick({R.id.goin, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goin:
                // Login is started before finish, so the new screen takes this one's place.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.cancel:
                finish();
                break;

        }
    }

    @Override
    public void setUpContentView() {
        setContentView(R.layout.dialog_out_login);
    }

    @Override
    public void setUpData() {
        // An empty or missing extra leaves the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(time)) {
            tv_time.setText(time);
        }

        // Only a LoginEvent of type 0 closes the screen, and other types are ignored.
        RxBus.getInstance().subscribe(this, LoginEvent.class, new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                if (loginEvent.type == 0) {
                    LoginOutDialog.this.finish();
                }
            }
        });

        // User info is cleared each time setUpData runs, after the subscription is in place.
        AppUtil.clearUserInfo(this);
    }

    @Override
    public void setUpView() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        time = getIntent().getStringExtra("time");
    }

    @Override
    public void onBackPressed() {
        // Back is disabled; the user has to choose one of the buttons.
    }
}
