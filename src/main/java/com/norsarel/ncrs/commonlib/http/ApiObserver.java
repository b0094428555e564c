/*
 * Base RxJava observer that turns a stream of ApiResult into two callbacks: onSuccess with the
 * converted payload and onError with a user-facing message. onNext treats code 1 as success and
 * converts the payload with a type taken from the subclass. It sends other codes to onError, or
 * for UNAUTHORIZED to login events on RxBus. onError maps transport and parsing exceptions to
 * fixed Chinese messages. Both entry points first ask isAlive, and when it returns false they only
 * call onCompleted, so results that reach a closed view are dropped.
 */
package com.norsarel.ncrs.commonlib.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norsarel.ncrs.commonlib.utils.GenericUtil;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.OutLoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * 网络请求结果观察基类
 */

public abstract class ApiObserver<T> implements Observer<ApiResult<T>> {

    public static final String TAG = "ApiCallback";
    public static boolean isShow = false;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    /**
     * Compared with the HTTP status in onError and with the response code in onNext.
     */
    public static final int UNAUTHORIZED = 22;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public Gson gson;

    public ApiObserver() {
        gson = new Gson();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (!isAlive()){
            onCompleted();
            return;
        }
        e.printStackTrace();

        // A wrapper is unwrapped down to the first cause one of the branches below knows.
        while (e.getCause() != null && !(e instanceof HttpException || e instanceof JsonParseException
                || e instanceof JSONException || e instanceof ParseException || e instanceof IOException)) {
            // ConnectException, UnknownHostException and SocketTimeoutException all extend
            // IOException, so the loop stops on them. For example, a RuntimeException wrapping a
            // SocketTimeoutException ends at the timeout.
            e = e.getCause();
        }

        if (e instanceof HttpException) { // HTTP 错误
            HttpException httpException = (HttpException) e;
            int httpCode = httpException.code();
            // Every status except UNAUTHORIZED gives the same retry message; UNAUTHORIZED also
            // posts OutLoginEvent(2).
            switch (httpCode) {
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                case GATEWAY_TIMEOUT:
                    onError("网络开小差，请稍后再试");
                    break;
                case INTERNAL_SERVER_ERROR:
                case FORBIDDEN:
                case NOT_FOUND:
                    onError("网络开小差，请稍后再试");
                    break;
                case UNAUTHORIZED:
                    //重新登录
                    onError("您长时间未登录,为了您的账户安全,请重新登录!");
                    RxBus.getInstance().post(new OutLoginEvent(2));
                    break;
                default:
                    onError("网络开小差，请稍后再试");
                    break;
            }

        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {
            onError("数据异常");

        } else if (e instanceof ConnectException) {
            onError("连接失败");

        } else if (e instanceof UnknownHostException) {
            onError("网络开小差，请稍后再试");
        } else if (e instanceof SocketTimeoutException) {
            onError("网络开小差，请稍后再试");
        } else {
            onError("发生未知错误");
        }

        // Reached after every branch, so onCompleted follows each mapped error.
        onCompleted();
    }

    @Override
    public void onNext(ApiResult<T> response) {
        if (!isAlive()){
            onCompleted();
            return;
        }
        if (response == null) {
            onError("response is null");
            return;
        }

        if (response.code == 1) {// 网络请求响应成功

            // When a type is obtained, getResultBean converts the payload with it; otherwise
            // onSuccess receives null.
            Type type = GenericUtil.getSuperclassTypeArgument(this);

            if (type != null) {
                T resuleBean = response.getResultBean(type);
                if (resuleBean == null) {
                    // A null payload still reaches onSuccess, then the method returns without
                    // calling onCompleted.
                    onSuccess(null);
                    return;
                } else {
                    try {
                        // Exceptions thrown by the subclass's onSuccess are printed and do not
                        // reach onError.
                        onSuccess(resuleBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    onSuccess(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            onCompleted();

        } else{
            // UNAUTHORIZED posts OutLoginEvent(2) and LoginEvent(1) and calls neither onError nor
            // onCompleted.
            if(response.code == UNAUTHORIZED){
                RxBus.getInstance().post(new OutLoginEvent(2));
                RxBus.getInstance().post(new LoginEvent(1));
            }else {
                // An empty msg falls back to the code, so code 7 with an empty msg gives "7".
                onError(TextUtils.isEmpty(response.msg) ? ""+response.code : response.msg);
            }
        }
    }


    public abstract void onSuccess(T data);

    public abstract void onError(String msg);

    /**
     * Content View is Alive
     */
    public boolean isAlive() {
        // Always true here; a subclass that overrides it to report the view's state makes onNext
        // and onError skip their callbacks.
        return true;
    }
}
