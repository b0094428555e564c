/*
 * Declares the request model, the result view and the presenter for one model-view-presenter split
 * of the app's network calls. Mode returns one RxJava Observable per request, each with its body
 * wrapped in ApiResult. Presenter is an abstract BasePresenter typed on Mode and View, and it
 * declares a void trigger for most of those requests. Because the triggers return nothing, a
 * result reaches the screen only through the View's success or failure callback.
 */
package com.norsarel.ncrs.commonlib.http.contract;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseModel;
import com.norsarel.ncrs.commonlib.base.BasePresenter;
import com.norsarel.ncrs.commonlib.base.BaseView;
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
import com.norsarel.ncrs.commonlib.http.ApiResult;

import okhttp3.MultipartBody;

import rx.Observable;

public interface HContract {

    /**
     * Methods that return ApiResult<JsonElement> leave the payload as a raw Gson tree, so callers
     * must read fields by name instead of getting a typed bean.
     */
    interface Mode extends BaseModel {
        Observable<ApiResult<ConfirmOrderBean>> calOrderPrice(String goodsId, String goodsType, String couponId);

        Observable<ApiResult<CarListBean>> cartList();

        Observable<ApiResult<JsonElement>> forget_password(String phone, String captcha, String password, String orgcode);

        Observable<ApiResult<TeachListBean>> getAnswerTeach();

        Observable<ApiResult<ClassListBeanClaz>> getClassList(int subject, String grade, int screen, int pageNo, int pageSize);

        Observable<ApiResult<CourseListBeanClaz>> getClassPage(int state, int pageNo, int pageSize);

        Observable<ApiResult<ClassDetailBean>> getClassRoom(String id);

        Observable<ApiResult<EvaluataBean>> getComment(int type, String value, int pageNo, int pageSize);

        Observable<ApiResult<HomeBean>> getIndexInfo(String grade);

        Observable<ApiResult<MessageBean>> getMessage(int pageNum, int pageSize);

        /**
         * pageSize comes before pageNum here, the reverse of getMessage, and because both are ints
         * a swapped call still compiles.
         */
        Observable<ApiResult<JsonElement>> getMessageList(int userId, int pageSize, int pageNum);

        Observable<ApiResult<JsonElement>> getMsgCode(String phone);

        Observable<ApiResult<TodayLiveBeanClaz>> getTodayList(String classroomId);

        Observable<ApiResult<User>> getUserInfo();

        Observable<ApiResult<SplashBean>> getlaunchPicture(int type);

        Observable<ApiResult<IntroduceMall>> introduceMall();

        Observable<ApiResult<JsonElement>> joinSale(String goodsId, int teacherType, int buyNum);

        /**
         * Of the account calls, only login and getUserInfo yield a typed User; register,
         * forget_password and updateUserinfo yield raw JSON.
         */
        Observable<ApiResult<User>> login(String phone, String password, String orgcode, String clientId);

        Observable<ApiResult<CouponBean>> myCoupon(int pageNo, int pageSize);

        Observable<ApiResult<JsonElement>> register(String phone, String captcha, String password, String orgcode);

        Observable<ApiResult<JsonElement>> updateUserinfo(String nickname, int gender);

        Observable<ApiResult<JsonElement>> upload(MultipartBody.Part file);

        Observable<ApiResult<JsonElement>> uploadAnswer(int fileType, String teacherId, String content, int grade, int subject, String url);

        Observable<ApiResult<JsonElement>> uploadData(MultipartBody.Part file);
    }

    /**
     * T is fixed once per implementing view. A view that starts requests with different result
     * types therefore receives all of them through the single onNetSucess and must tell them apart
     * itself.
     */
    interface View<T> extends BaseView {
        void onNetSucess(T data);

        void onNetFaild(String msg);
    }

    /**
     * View is used as a raw type here, so inside the presenter onNetSucess takes Object and the
     * compiler does not check the data against the view's T. Presenter declares no trigger for
     * getMsgCode, getMessageList, getAnswerTeach, joinSale, uploadAnswer or uploadData, so those
     * are reachable only through the Mode.
     */
    abstract class Presenter extends BasePresenter<Mode, View> {

        public abstract void getIndexInfo(String grade);

        public abstract void introduceMall();

        public abstract void updateUserinfo(String nickname, int gender);

        public abstract void forget_password(String phone, String captcha, String password, String orgcode);

        public abstract void getTodayList(String classroomId);

        public abstract void getClassRoom(String id);

        public abstract void getClassList(int subject, String grade, int screen, int pageNo, int pageSize);

        public abstract void getClassPage(int state, int pageNo, int pageSize);

        public abstract void getMessage(int pageNum, int pageSize);

        public abstract void cartList();

        public abstract void myCoupon(int pageNo, int pageSize);

        /**
         * The caller must build the multipart part, including its field name and media type,
         * before calling upload.
         */
        public abstract void upload(MultipartBody.Part file);

        public abstract void getUserInfo();

        public abstract void getComment(int type, String value, int pageNo, int pageSize);

        public abstract void register(String phone, String captcha, String password, String orgcode);

        public abstract void login(String phone, String password, String orgcode, String clientId);

        public abstract void getlaunchPicture(int type);

        public abstract void calOrderPrice(String goodsId, String goodsType, String couponId);
    }
}
