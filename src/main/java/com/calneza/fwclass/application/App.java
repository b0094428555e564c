/*
 * Runs once per process before any activity and sets up shared services. It builds the HTTP client
 * through ApiFactory with a header interceptor, gives the subject and user managers the
 * application context, initializes LiveEngine, and initializes the push SDK with its service and
 * intent-service classes.
 */
package com.calneza.fwclass.application;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.server.GPushService;
import com.calneza.fwclass.server.MyService;
import com.calneza.fwlive.application.Env;
import com.calneza.fwlive.utils.LiveEngine;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 应用入口：网络、科目和用户缓存、直播引擎和个推推送的初始化
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 每个请求都带上当前登录的 token 和 userid
        Interceptor interceptor = chain -> {
            // The values are read on every request, not when the client is built, so a login or
            // logout changes the headers of later calls without rebuilding ApiFactory.
            SpUtil spUtil = SpUtil.getInstance(this);
            Request request = chain.request().newBuilder()
                    .header("token", spUtil.getString("TOKEN"))
                    .header("userid", spUtil.getString("USER_ID"))
                    .build();
            return chain.proceed(request);
        };
        ApiFactory.getInstance().build(this, Env.BASE_URL, interceptor);
        SubjectManager.getInstance().setContext(this);
        UserManager.getInstance().setContext(this);
        LiveEngine.init(this);
        PushManager.getInstance().initialize(this, GPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyService.class);
    }
}
