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
 * The class has no fields. Every method fetches HomeApi from the ApiFactory singleton on each call
 * and applies the same scheduler pair, so one instance can be shared freely.
 */
public class HMode implements HContract.Mode {
    @Override
    public Observable<ApiResult<ConfirmOrderBean>> calOrderPrice(String goodGift, String freeCoupon, String carId) {
        // subscribeOn(io) moves the subscription, and with it the start of the request, off the
        // main thread. observeOn(mainThread) delivers items and errors on the Android main thread,
        // so presenters can update views inside their callbacks. observeOn affects only what comes
        // after it. A map or flatMap that a caller appends to the returned Observable therefore
        // runs on the main thread, and heavy work placed there blocks the UI.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .calOrderPrice(goodGift, freeCoupon, carId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> getMsgCode(String shopId) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getMsgCode(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<User>> login(String phone, String password, String appVersion, String entryParameter) {
        // The four Strings are forwarded by position, so their order must match HomeApi.login
        // exactly.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .login(phone, password, appVersion, entryParameter)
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
    public Observable<ApiResult<JsonElement>> uploadData(MultipartBody.Part key) {
        // The caller builds the MultipartBody.Part, so its form-field name and content type are
        // already fixed when it gets here. This method only forwards it.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .uploadData(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<TodayLiveBeanClaz>> getTodayList(String date) {
        // This parameter is named date here and order in the contract. The value is forwarded
        // unchanged.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getTodayList(date)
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
    public Observable<ApiResult<ClassListBeanClaz>> getClassList(int pageNum, String key, int type, int occupationId, int courseSource) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getClassList(pageNum, key, type, occupationId, courseSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<CourseListBeanClaz>> getClassPage(int pageNum, int pageSize, int occupationId) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getClassPage(pageNum, pageSize, occupationId)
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
    public Observable<ApiResult<JsonElement>> uploadAnswer(int pageNum, String key, String type1, int type2, int type3, String type) {
        // The String and int arguments named type, type1, type2 and type3 are passed by position.
        // Their order must match HomeApi.uploadAnswer, and a swap between two Strings or between
        // two ints still compiles.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .uploadAnswer(pageNum, key, type1, type2, type3, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<CouponBean>> myCoupon(int status, int useOrNot) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .myCoupon(status, useOrNot)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> joinSale(String cartIds, int payType, int use) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .joinSale(cartIds, payType, use)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<EvaluataBean>> getComment(int pageNum, String key, int type, int occupationId) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getComment(pageNum, key, type, occupationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> upload(MultipartBody.Part file) {
        // Same shape as uploadData: a prebuilt Part goes to a different HomeApi method.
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
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> register(String phone, String password, String code, String shopName) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .register(phone, password, code, shopName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> getMessageList(int pageNum, int pageSize, int occupationId) {
        // The contract name getMessageList maps to HomeApi.getMsgList, so a search for one name
        // will not find the other.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getMsgList(pageNum, pageSize, occupationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> forget_password(String phone, String code, String password, String confirm) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .forget_password(phone, code, password, confirm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<SplashBean>> getlaunchPicture(int type) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getlaunchPicture(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<JsonElement>> updateUserinfo(String key, int sex) {
        // The contract calls this int value, and here it is named sex. It is passed through
        // unchanged together with key.
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .updateUserinfo(key, sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ApiResult<HomeBean>> getIndexInfo(String version) {
        return ApiFactory.getInstance().getApi(HomeApi.class)
                .getIndexInfo(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
