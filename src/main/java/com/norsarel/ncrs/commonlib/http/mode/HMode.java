/*
 * Implements the HContract request model. Each method gets the HomeApi service from the ApiFactory
 * singleton, calls the matching endpoint with its arguments in the order received, and returns the
 * resulting Observable with two schedulers attached. The endpoint has the same name in every case
 * except getMessageList, which maps to getMsgList. No state is kept between calls. Work done on
 * subscription runs on RxJava's IO scheduler, and the result or error is delivered on the Android
 * main thread so presenters can pass it straight to view callbacks.
 */
package com.norsarel.ncrs.commonlib.http.mode;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.CarListBean;
import com.norsarel.ncrs.commonlib.bean.ClassDetailBean;
import com.norsarel.ncrs.commonlib.bean.ClassListBeanClaz;
import com.norsarel.ncrs.commonlib.bean.ConfirmOrderBean;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.bean.CourseListBeanClaz;
import com.norsarel.ncrs.commonlib.bean.EvaluataBean;
import com.norsarel.ncrs.commonlib.bean.HomeBean;
import com.norsarel.ncrs.commonlib.bean.IntroduceMall;
import com.norsarel.ncrs.commonlib.bean.MessageBean;
import com.norsarel.ncrs.commonlib.bean.SplashBean;
import com.norsarel.ncrs.commonlib.bean.TeachListBean;
import com.norsarel.ncrs.commonlib.bean.TodayLiveBeanClaz;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiResult;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.http.contract.HContract;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The class keeps no fields, so any instance behaves the same. Every method repeats the same
 * three-step chain, so a change to threading must be made in each method separately.
 */
public class HMode implements HContract.Mode {
    @Override
    public Observable<ApiResult<ConfirmOrderBean>> calOrderPrice(String goodsId, String goodsType, String couponId) {
        // subscribeOn moves the subscription, and the work it starts, onto Schedulers.io().
        // observeOn then delivers onNext, onError and onCompleted on the main thread. Any operator
        // a caller chains after this Observable also runs on the main thread, so heavy processing
        // of the result there blocks the UI.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .calOrderPrice(goodsId, goodsType, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> getMsgCode(String phone) {
        // HContract.Presenter has no trigger for this request, so a caller must subscribe to this
        // Observable directly.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getMsgCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<User>> login(String phone, String password, String orgcode, String clientId) {
        // Credentials are passed to HomeApi unchanged; no trimming or empty check happens here, so
        // an empty phone or password is forwarded as is.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .login(phone, password, orgcode, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<IntroduceMall>> introduceMall() {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .introduceMall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<CarListBean>> cartList() {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .cartList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> uploadData(MultipartBody.Part file) {
        // uploadData and upload take the same MultipartBody.Part type but call different HomeApi
        // endpoints, so picking the wrong one still compiles.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .uploadData(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<TodayLiveBeanClaz>> getTodayList(String classroomId) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getTodayList(classroomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<ClassDetailBean>> getClassRoom(String id) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getClassRoom(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<ClassListBeanClaz>> getClassList(int subject, String grade, int screen, int pageNo, int pageSize) {
        // subject, screen, pageNo and pageSize are all ints, so their positions must match
        // HomeApi.getClassList exactly. Paging values are not range-checked, so a pageNo of 0 or a
        // negative pageSize is forwarded as given.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getClassList(subject, grade, screen, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<CourseListBeanClaz>> getClassPage(int state, int pageNo, int pageSize) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getClassPage(state, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<TeachListBean>> getAnswerTeach() {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getAnswerTeach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> uploadAnswer(int fileType, String teacherId, String content, int grade, int subject, String url) {
        // The String and int arguments are passed by position.
        // Their order must match HomeApi.uploadAnswer, and a swap between two Strings or between
        // two ints still compiles.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .uploadAnswer(fileType, teacherId, content, grade, subject, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<CouponBean>> myCoupon(int pageNo, int pageSize) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .myCoupon(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> joinSale(String goodsId, int teacherType, int buyNum) {
        // buyNum is forwarded without a check, so a zero or negative count reaches
        // HomeApi.joinSale.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .joinSale(goodsId, teacherType, buyNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<EvaluataBean>> getComment(int type, String value, int pageNo, int pageSize) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getComment(type, value, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> upload(MultipartBody.Part file) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .upload(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<MessageBean>> getMessage(int pageNum, int pageSize) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getMessage(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<User>> getUserInfo() {
        // Takes no arguments, so nothing in this chain chooses which account's data is returned.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> register(String phone, String captcha, String password, String orgcode) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .register(phone, captcha, password, orgcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> getMessageList(int userId, int pageSize, int pageNum) {
        // Argument order follows this method's own signature, not getMessage's. For example,
        // getMessageList(7, 20, 1) passes 20 as pageSize and 1 as pageNum to getMsgList, while the
        // paging pair for getMessage would be written getMessage(1, 20).
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getMsgList(userId, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> forget_password(String phone, String captcha, String password, String orgcode) {
        // register has the same four String parameters in the same order, so the two calls are
        // interchangeable at compile time and differ only in the HomeApi method they invoke.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .forget_password(phone, captcha, password, orgcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<SplashBean>> getlaunchPicture(int type) {
        // type is forwarded as a bare int; any mapping of its values is outside this method.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getlaunchPicture(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> updateUserinfo(String nickname, int gender) {
        // gender is passed through as a raw int with no range check here.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .updateUserinfo(nickname, gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<HomeBean>> getIndexInfo(String grade) {
        // grade is a String here, as it is in getClassList, while subject and the other filters
        // are ints; a null grade is forwarded unchanged.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getIndexInfo(grade)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
