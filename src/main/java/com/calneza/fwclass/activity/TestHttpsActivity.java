/*
 * Test screen that reuses the splash layout. Each tap on its image requests the launch picture
 * with argument 1 and shows the outcome as a toast. The request runs on the io scheduler and
 * delivers onError or onSuccess on the main thread, where the toast is shown. Nothing is loaded at
 * start, because setUpData is empty.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.SplashBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.calneza.fwclass.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 测试https.
 */
public class TestHttpsActivity extends BaseActivity {

    @BindView(R.id.extra_img)
    public ImageView splashImg;

    @Override
    public void setUpContentView() {
        // Shares activity_splash with SplashActivity, so the extra_img view that the binding needs
        // exists.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void setUpData() {
    }

    @Override
    public void setUpView() {
        // Each tap starts a new request and earlier ones are not cancelled, so quick taps can
        // produce several toasts.
        splashImg.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             ApiFactory.getInstance().getApi(HomeApi.class).getlaunchPicture(1)
                                                     .subscribeOn(Schedulers.io())
                                                     .observeOn(AndroidSchedulers.mainThread())
                                                     .subscribe(new ApiObserver<SplashBean>() {
                                                         @Override
                                                         public void onError(String msg) {
                                                             // The error toast shows the message string passed to
                                                             // onError.
                                                             showToast(msg);
                                                         }

                                                         @Override
                                                         public void onSuccess(SplashBean bean) {
                                                             // The success toast is the bean's toString output.
                                                             showToast(bean.toString());
                                                         }
                                                     });

                                         }
                                     }
        );
    }


}
