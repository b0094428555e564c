/*
 * Turns each contract request into a model call and hands the outcome to the view. Every method
 * calls the same-named method on the inherited mModel with its arguments unchanged and subscribes
 * an ApiObserver typed for that response. The observer routes onError's message to
 * mView.onNetFaild and onSuccess's result to mView.onNetSucess. No state is kept here beyond
 * mModel and mView, which are used without a null check, so both must be set before any request
 * method is called. Results are passed on as received, with no filtering or transformation.
 */
package com.norsarel.ncrs.commonlib.http.presenter;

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
import com.norsarel.ncrs.commonlib.bean.TodayLiveBeanClaz;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.contract.HContract;

import okhttp3.MultipartBody;

/**
 * Nothing here records which request is pending, so overlapping calls each report to the same two
 * view callbacks on their own.
 */
public class HPresenter extends HContract.Presenter {

    /**
     * The four arguments are all Strings, so passing them out of the model's order still compiles;
     * the User on success goes straight to the view.
     */
    @Override
    public void login(String phone, String password, String orgcode, String clientId) {
        mModel.login(phone, password,orgcode,clientId).subscribe(new ApiObserver<User>() {
            @Override
            public void onError(String msg) {
                // A failure carries only a message string, so when several requests overlap the
                // view cannot tell from onNetFaild alone which one failed.
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(User user) {
                mView.onNetSucess(user);
            }
        });
    }

    /**
     * pageNo and pageSize go to the model as given; no range check happens here, so zero or
     * negative values reach the request unchanged.
     */
    @Override
    public void myCoupon(int pageNo, int pageSize) {
        mModel.myCoupon(pageNo, pageSize).subscribe(new ApiObserver<CouponBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(CouponBean couponBean) {
                mView.onNetSucess(couponBean);
            }
        });
    }

    /**
     * The file part is built by the caller; the reply stays a raw JsonElement, so reading it is
     * left to whoever handles onNetSucess.
     */
    @Override
    public void upload(MultipartBody.Part file) {
        mModel.upload(file).subscribe(new ApiObserver<JsonElement>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(JsonElement jsonElement) {
                mView.onNetSucess(jsonElement);
            }
        });
    }

    /**
     * This has the same four-String shape as forget_password (phone, captcha, password, orgcode),
     * and a swap among them still compiles.
     */
    @Override
    public void register(String phone, String captcha, String password, String orgcode) {
        mModel.register(phone, captcha, password, orgcode).subscribe(new ApiObserver<JsonElement>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(JsonElement jsonElement) {
                mView.onNetSucess(jsonElement);
            }
        });
    }

    /**
     * type is forwarded without any check, and the SplashBean is handed on without being
     * inspected.
     */
    @Override
    public void getlaunchPicture(int type) {
        mModel.getlaunchPicture(type).subscribe(new ApiObserver<SplashBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(SplashBean splashBean) {
                mView.onNetSucess(splashBean);
            }
        });
    }

    /**
     * This takes no arguments and yields the same User type as login, so a view that issues both
     * receives two User results through one callback.
     */
    @Override
    public void getUserInfo() {
        mModel.getUserInfo().subscribe(new ApiObserver<User>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(User user) {
                mView.onNetSucess(user);
            }
        });
    }

    /**
     * sex is a bare int passed through unchanged, and the JsonElement reply is not read here.
     */
    @Override
    public void updateUserinfo(String nickname, int sex) {
        mModel.updateUserinfo(nickname, sex).subscribe(new ApiObserver<JsonElement>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(JsonElement jsonElement) {
                mView.onNetSucess(jsonElement);
            }
        });
    }

    /**
     * The arguments match register's order and are all Strings, so keep phone, captcha, password,
     * orgcode in that sequence to match the model.
     */
    @Override
    public void forget_password(String phone, String captcha, String password, String orgcode) {
        mModel.forget_password(phone, captcha, password,orgcode).subscribe(new ApiObserver<JsonElement>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(JsonElement jsonElement) {
                mView.onNetSucess(jsonElement);
            }
        });
    }

    /**
     * page and pagesize are passed in that order; both are ints, so swapping them still compiles.
     */
    @Override
    public void getMessage(int page, int pagesize) {
        mModel.getMessage(page,pagesize).subscribe(new ApiObserver<MessageBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(MessageBean messageBean) {
                mView.onNetSucess(messageBean);
            }
        });
    }

    /**
     * grade is a String here, as in getClassList, and is forwarded as is; the HomeBean reaches the
     * view untouched.
     */
    @Override
    public void getIndexInfo(String grade) {
        mModel.getIndexInfo(grade).subscribe(new ApiObserver<HomeBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(HomeBean bean) {
                mView.onNetSucess(bean);
            }
        });
    }

    /**
     * classroomId is forwarded without a check, so a null or empty id goes to the model as given.
     */
    @Override
    public void getTodayList(String classroomId) {
        mModel.getTodayList(classroomId).subscribe(new ApiObserver<TodayLiveBeanClaz>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(TodayLiveBeanClaz todayLiveBean) {
                mView.onNetSucess(todayLiveBean);
            }
        });
    }

    @Override
    public void getClassPage(int state, int pageNo, int pageSize) {
        // state, pageNo and pageSize are all ints, so swapping two of them still compiles; keep the
        // model's order.
        mModel.getClassPage(state, pageNo, pageSize).subscribe(new ApiObserver<CourseListBeanClaz >() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(CourseListBeanClaz courseListBean) {
                mView.onNetSucess(courseListBean);
            }
        });
    }
    @Override
    public void getClassList(int subject, String grade, int screen, int pageNo, int pageSize) {
        // The order here is subject, grade, screen, pageNo, pageSize, unlike getClassPage's state, pageNo, pageSize;
        // the three trailing ints would also compile in any order.
        mModel.getClassList(subject, grade, screen, pageNo,pageSize).subscribe(new ApiObserver<ClassListBeanClaz>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(ClassListBeanClaz bean) {
                mView.onNetSucess(bean);
            }
        });
    }


    /**
     * class_id is forwarded as a String, and the ClassDetailBean goes to the view unchanged.
     */
    @Override
    public void getClassRoom(String class_id) {
        mModel.getClassRoom(class_id).subscribe(new ApiObserver<ClassDetailBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(ClassDetailBean bean) {
                mView.onNetSucess(bean);
            }
        });
    }

    @Override
    public void getComment(int type, String value, int pageNo, int pageSize) {
        // type, pageNo and pageSize are all ints, so a swap among them compiles silently;
        // only value is checked by type.
        mModel.getComment(type,value,pageNo,pageSize).subscribe(new ApiObserver<EvaluataBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(EvaluataBean bean) {
                mView.onNetSucess(bean);
            }
        });
    }



    /**
     * This takes no arguments, so each call repeats the same request and delivers a fresh
     * IntroduceMall to the view.
     */
    @Override
    public void introduceMall() {
        mModel.introduceMall().subscribe(new ApiObserver<IntroduceMall>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(IntroduceMall introduceMall) {
                mView.onNetSucess(introduceMall);
            }
        });
    }
    /**
     * Like introduceMall, this takes no arguments, and the CarListBean is passed to the view
     * without being read.
     */
    @Override
    public void cartList() {
        mModel.cartList().subscribe(new ApiObserver<CarListBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(CarListBean carListBean) {
                mView.onNetSucess(carListBean);
            }
        });
    }

    /**
     * All three ids are Strings, so their order must match the model's; couponId is passed as
     * given, and no null handling happens here.
     */
    @Override
    public void calOrderPrice(String goodsId, String goodsType, String couponId) {
        mModel.calOrderPrice(goodsId,goodsType,couponId).subscribe(new ApiObserver<ConfirmOrderBean>() {
            @Override
            public void onError(String msg) {
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(ConfirmOrderBean confirmOrderBean) {
                mView.onNetSucess(confirmOrderBean);
            }
        });
    }
}
