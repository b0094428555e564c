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
 * Every request follows one pattern. It calls the matching mModel method with the arguments
 * unchanged and in the same order. It then hands the typed result to mView.onNetSucess, or the
 * error message to mView.onNetFaild. Nothing is checked, converted or cached here, so null or
 * empty arguments reach the model exactly as given.
 */
public class HPresenter extends HContract.Presenter {

    @Override
    public void login(String phone, String code, String registerId, String deviceType) {
        // Both login and getUserInfo deliver a User to the same onNetSucess callback, so a view
        // that starts both cannot tell from the result alone which request answered.
        mModel.login(phone, code,registerId,deviceType).subscribe(new ApiObserver<User>() {
            @Override
            public void onError(String msg) {
                // Every failure, whatever the request, arrives at this one onNetFaild with only a
                // message string; the view cannot learn from it which call failed.
                mView.onNetFaild(msg);
            }

            @Override
            public void onSuccess(User user) {
                mView.onNetSucess(user);
            }
        });
    }

    @Override
    public void myCoupon(int status, int type) {
        mModel.myCoupon(status, type).subscribe(new ApiObserver<CouponBean>() {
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

    @Override
    public void upload(MultipartBody.Part file) {
        // upload, register, updateUserinfo and forget_password all report success as a raw
        // JsonElement, so the view reads the fields itself and cannot tell these four apart by
        // type.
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

    @Override
    public void register(String phone, String verify, String pwd, String invitationCode) {
        mModel.register(phone, verify, pwd, invitationCode).subscribe(new ApiObserver<JsonElement>() {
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

    @Override
    public void forget_password(String phone, String code, String password, String repassword) {
        // password and repassword are both forwarded; no comparison between them is made here.
        mModel.forget_password(phone, code, password,repassword).subscribe(new ApiObserver<JsonElement>() {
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

    @Override
    public void getIndexInfo(String userid) {
        mModel.getIndexInfo(userid).subscribe(new ApiObserver<HomeBean>() {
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

    @Override
    public void getTodayList(String token) {
        mModel.getTodayList(token).subscribe(new ApiObserver<TodayLiveBeanClaz>() {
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
    public void getClassPage(int page, int size, int type) {
        // page, size and type are all ints, so swapping two of them still compiles; keep the
        // model's order.
        mModel.getClassPage(page, size, type).subscribe(new ApiObserver<CourseListBeanClaz >() {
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
    public void getClassList(int page, String seach, int size, int id, int count) {
        // The order here is page, seach, size, id, count, unlike getClassPage's page, size, type;
        // the three trailing ints would also compile in any order.
        mModel.getClassList(page, seach, size, id,count).subscribe(new ApiObserver<ClassListBeanClaz>() {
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
    public void getComment(int pageIndex, String goods_id, int order_id, int pageSize) {
        // pageIndex, order_id and pageSize are all ints, so a swap among them compiles silently;
        // only goods_id is checked by type.
        mModel.getComment(pageIndex,goods_id,order_id,pageSize).subscribe(new ApiObserver<EvaluataBean>() {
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

    @Override
    public void calOrderPrice(String goods_id_str, String goods_count_str, String coupon_id_str) {
        // The three strings are passed through without parsing, so any format they need is set by
        // the caller and the model, not here.
        mModel.calOrderPrice(goods_id_str,goods_count_str,coupon_id_str).subscribe(new ApiObserver<ConfirmOrderBean>() {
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
