/*
 * Launch screen that decides where the app goes next and may show a launch picture first. When a
 * domain is stored, it fetches the picture from the server. If an image comes back, it appears
 * after 1.5 s with a fading-in layout, a skip label counting down and a tappable ad, and the next
 * screen opens about 4 s later unless the user skips or taps. With no domain, a failed request or
 * no image, the screen moves on after a 1.5 s wait. navigateNext picks the guide, main or login
 * screen from stored values and finishes the splash.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.SplashBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.PicUtils;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 闪屏页面.
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.rl_img)
    public RelativeLayout rl_img;
    @BindView(R.id.time)
    public TextView timeView;
    @BindView(R.id.extra_img)
    public ImageView splashImg;
    @BindView(R.id.extra_img2)
    public ImageView splashImg2;

    /**
     * Set by the skip label or an ad tap. The countdown timer checks it so that it does not
     * navigate after the user already has.
     */
    public boolean skipped;
    /**
     * Starts at 4, and each handler tick lowers it before display. The label therefore reads 3, 2,
     * 1 and is hidden when the count reaches 0, about 4 s after the countdown begins.
     */
    public int countdown = 4; // 倒计时计数
    /**
     * Kept so that onDestroy can cancel the pending automatic navigation.
     */
    public Subscription timerSubscription;
    /*判断页面是否第一次开启*/
    public boolean firstStart;

    /**
     * Drives the visible countdown. Each message 1 lowers countdown, updates the label and
     * schedules the next tick 1000 ms later, until countdown reaches 0 and the label is hidden. It
     * runs separately from the timer in startCountdown, which does the actual navigation.
     */
    public final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    countdown--;
                    timeView.setText(countdown + " 跳过");
                    if (countdown > 0) {
                        Message msgs = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msgs, 1000);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {
        super.initView();
//低版本会有状态栏 大于等于19设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
//4.4及以上 隐藏状态栏和虚拟键
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
    }

    @Override
    public void setUpView() {
        // 页面被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Read once here; navigateNext sends the user to the guide while this flag is false.
        firstStart = SpUtil.getInstance(this).getBoolean("FIRST_START");

        splashImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 跳过按钮点击监听
        timeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marked first so that the timer's completion does not open a second screen.
                skipped = true;
                navigateNext(false);
            }
        });
        // Without a stored domain there is no server to ask. The picture request is skipped, and
        // the screen moves on after the fixed delay.
        if (!StringUtils.isEmpty(AppUtil.getDomain(this))) {
            loadLaunchPicture();
        } else {
            jumpAfterDelay();
        }
    }


    /**
     * 启动倒数.
     */
    public final void startCountdown() {
        // The label ticks and the navigation timer both start now. The ticks hide the label after
        // four steps of 1000 ms, and the timer fires once after 4 s.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 1000);
        // timer emits a single item and completes, so take(3) changes nothing. Navigation happens
        // in onCompleted, and only when neither the skip label nor an ad tap has set skipped;
        // errors are ignored.
        timerSubscription = Observable.timer(4L, TimeUnit.SECONDS).take(3).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
                if (!skipped) {
                    navigateNext(false);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the timer from navigating after the screen is gone.
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the Activity's own
        // key-down handling is bypassed while the splash is shown.
        return false;
    }

    public final void jumpAfterDelay() {
        // Moves on after a fixed 1500 ms. Used when there is no domain or the picture request
        // fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext(false);
            }
        }, 1500);
    }

    /**
     * 刷新闪屏.
     */
    public final void loadLaunchPicture() {

        final AlphaAnimation mAlpha = new AlphaAnimation(0.1f, 1.0f);//创建一个有渐变样式的AlphaAnimation动画 开始alpha;结束alpha
        // Maps the name org to the stored domain in RetrofitUrlManager before the request below is
        // sent.
        RetrofitUrlManager.getInstance().putDomain("org", AppUtil.getDomain(this));
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views.
        ApiFactory.getInstance().getApi(HomeApi.class).getlaunchPicture(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<SplashBean>() {
                    @Override
                    public void onError(String msg) {
                        // A failed request still leaves the splash after the usual 1500 ms.
                        jumpAfterDelay();
                    }

                    @Override
                    public void onSuccess(final SplashBean bean) {
                        // This wait equals the no-picture delay, so the splash lasts at least 1500
                        // ms on either path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first list entry is used, and it must have a non-empty
                                // img. A null bean, an empty list or a blank img sends the user on
                                // immediately.
                                if (bean != null && bean.list.size() > 0 && !StringUtils.isEmpty(bean.list.get(0).img)) {
                                    splashImg2.setVisibility(View.VISIBLE);
                                    PicUtils.loadImage(SplashActivity.this, splashImg2, bean.list.get(0).img);
                                    timeView.setVisibility(View.VISIBLE);
                                    // The ad click handler and the countdown are set up only when
                                    // an image is shown.
                                    setupAdClick(bean);
                                    startCountdown();
                                    // The layout fades from 10% to full opacity over 1000 ms.
                                    mAlpha.setDuration(1000);
                                    rl_img.setAnimation(mAlpha);
                                    mAlpha.startNow();
                                } else {
                                    navigateNext(false);
                                }
                            }
                        }, 1500);

                    }
                });

    }

    /**
     * 跳转下一界面.
     *
     * @param isCLick 是否是广告点击启动
     */
    public void navigateNext(boolean isCLick) {
        Intent intent;
        // While firstStart is false, the guide opens and the splash finishes without any login
        // check.
        if (!firstStart) {
            intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // MainActivity opens only with both USER_ID and a domain stored; without either, login
            // opens instead.
            if (!StringUtils.isEmpty(SpUtil.getInstance(this).getString("USER_ID")) && !StringUtils.isEmpty(AppUtil.getDomain(this))) {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // overridePendingTransition(0, 0) turns off the transition animation for the main
                // screen when an ad tap opened it.
                if (isCLick) {
                    overridePendingTransition(0, 0);
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        }
    }


    public final void setupAdClick(final SplashBean bean) {
        splashImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the first entry has no url.
                if (!StringUtils.isEmpty(bean.list.get(0).url)) {
                    Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                    intent.putExtra("url", bean.list.get(0).url);
                    intent.putExtra("title", bean.list.get(0).title);
                    // skipped is set before navigateNext so that the timer does not navigate
                    // again. navigateNext starts the next screen and finishes the splash, and
                    // WebActivity is started last with the ad's url and title.
                    skipped = true;
                    navigateNext(true);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setUpData() {

    }

}
