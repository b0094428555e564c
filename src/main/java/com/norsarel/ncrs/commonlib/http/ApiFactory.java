/*
 * Holds one process-wide OkHttp client and one Retrofit instance, from which API service
 * interfaces are created. build must run before getApi or clearHttpCache, because both use fields
 * that build assigns and that stay null until then. build adds the caller's interceptor, a
 * body-level logging interceptor, hostname checking, retries, 15-second timeouts and a disk cache
 * to the OkHttp builder. It then wraps the finished client in Retrofit with Gson conversion and
 * RxJava call adapters.
 */
package com.norsarel.ncrs.commonlib.http;

import android.content.Context;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 服务的入口
 */

public class ApiFactory {
    public OkHttpClient okHttpClient;
    public static volatile ApiFactory apiFactory;
    public Retrofit retrofit;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * volatile field makes the fully built instance visible to other threads.
     */
    public static ApiFactory getInstance() {
        if (apiFactory == null) {
            synchronized (ApiFactory.class) {
                if (apiFactory == null) {
                    apiFactory = new ApiFactory();
                }
            }
        }
        return apiFactory;
    }

    public void build(Context context, String baseUrl, Interceptor interceptor) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                    }
                });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder ohc = new OkHttpClient.Builder();

        //全局动态替换 BaseUrl
        ohc = RetrofitUrlManager.getInstance().with(ohc);
        // The builder returned by RetrofitUrlManager is the one kept. The caller's interceptor is
        // added before the logger, so the logger sees requests after that interceptor has run.
        ohc.addInterceptor(interceptor);
        ohc.addInterceptor(httpLoggingInterceptor)
                .hostnameVerifier(new UnSafeHostnameVerifier())
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
       setCache(context,ohc);
        okHttpClient = ohc.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private void setCache(Context context, OkHttpClient.Builder ohc) {
        File cacheFile = new File(context.getExternalCacheDir(), "responses");
        // Caps the disk cache at 1024 * 1024 * 20 = 20,971,520 bytes, in a responses folder under
        // the external cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 20);
        ohc.cache(cache);
    }

    public void clearHttpCache() {
        try {
            // Deletes every entry from the cache attached in setCache; an IOException is only
            // printed.
            okHttpClient.cache().evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public <T> T getApi(final Class<T> apiServices) {
        return retrofit.create(apiServices);
    }

    public class UnSafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
