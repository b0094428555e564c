/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so each method describes one POST
 * request and its expected reply rather than running code itself. Almost every call posts to one
 * PHP script and chooses the operation through the action query parameter. Arguments travel as
 * form fields, or as one multipart file part for the two upload methods. Each call returns an
 * RxJava Observable that emits an ApiResult wrapping either a bean class or a raw Gson
 * JsonElement. A Domain-Name header of base, org or live is attached to each method, grouping the
 * endpoints by which host they are meant for.
 */
package com.norsarel.ncrs.commonlib.http.api;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.CarListBean;
import com.norsarel.ncrs.commonlib.bean.ClassDetailBean;
import com.norsarel.ncrs.commonlib.bean.ClassListBeanClaz;
import com.norsarel.ncrs.commonlib.bean.CombinationBean;
import com.norsarel.ncrs.commonlib.bean.ConfirmOrderBean;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.bean.CourseListBeanClaz;
import com.norsarel.ncrs.commonlib.bean.EvaluataBean;
import com.norsarel.ncrs.commonlib.bean.GradeBeanList;
import com.norsarel.ncrs.commonlib.bean.HomeBean;
import com.norsarel.ncrs.commonlib.bean.IntroduceMall;
import com.norsarel.ncrs.commonlib.bean.MessageBean;
import com.norsarel.ncrs.commonlib.bean.OrgListBean;
import com.norsarel.ncrs.commonlib.bean.PayInfoBean;
import com.norsarel.ncrs.commonlib.bean.ShareLiveBean;
import com.norsarel.ncrs.commonlib.bean.SplashBean;
import com.norsarel.ncrs.commonlib.bean.SubjectList;
import com.norsarel.ncrs.commonlib.bean.TeachListBean;
import com.norsarel.ncrs.commonlib.bean.TodayLiveBeanClaz;
import com.norsarel.ncrs.commonlib.bean.UpdataBean;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiResult;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface HomeApi {

    /**
     * Empty string constant; as an interface field it is public, static and final even without
     * those modifiers, so callers read it as HomeApi.Tag.
     */
    public static final String Tag = "";

    //获取所有机构
    @Headers("Domain-Name:base")
    @POST("/include/if.php?action=org_list")
    Observable<ApiResult<ArrayList<OrgListBean>>> getOrgList();

    //机构详情
    @Headers("Domain-Name:base")
    @FormUrlEncoded
    @POST("/include/if.php?action=orgInfo")
    Observable<ApiResult<JsonElement>> getOrgInfo(@Field("orgcode") String orgcode);

    //登录
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=login")
    Observable<ApiResult<User>> login(@Field("tel") String tel, @Field("password") String password
            , @Field("orgcode") String orgcode, @Field("clientid")String clientid);

    //注册
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=register")
    Observable<ApiResult<JsonElement>> register(@Field("tel") String tel, @Field("captcha") String captcha
            , @Field("password") String password, @Field("orgcode") String orgcode);

    //获取短信验证码
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=getYzm")
    Observable<ApiResult<JsonElement>> getMsgCode(@Field("tel") String tel);

    //忘记密码
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=forget_password")
    Observable<ApiResult<JsonElement>> forget_password(@Field("tel") String tel, @Field("captcha") String captcha
            , @Field("password") String password, @Field("orgcode") String orgcode);

    //直播校验
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=liveCheck")
    Observable<ApiResult<JsonElement>> liveCheck(@Field("tel") String tel, @Field("captcha") String captcha);

    //获取年级
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=gradeList")
    Observable<ApiResult<ArrayList<GradeBeanList>>> getGrade();

    //获取科目
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=subjectInfo")
    Observable<ApiResult<ArrayList<ArrayList<SubjectList>>>> getSubjectInfo(@Field("grade_id") String grade_id);

    //首页
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=homeinfo")
    Observable<ApiResult<HomeBean>> getIndexInfo(@Field("grade") String grade);

    //启动页面
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=adv")
    Observable<ApiResult<SplashBean>> getlaunchPicture(@Field("location") int location);

    //评语列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=classComment")
    Observable<ApiResult<JsonElement>> classComment(@Field("sequence_id") int sequence_id);

    //意见反馈
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=feedback")
    Observable<ApiResult<JsonElement>> feedback(@Field("tel") String tel, @Field("title") String title, @Field("name") String name,
                                                @Field("content") String content);

    //获取直播地址
    @Headers("Domain-Name:live")
    @FormUrlEncoded
    @POST("/if.php?action=getliveurl")
    Observable<ApiResult<JsonElement>> getLiveUrl(@Field("orgcode") String orgcode, @Field("roomid") String roomid);

    //获取回放地址
    @Headers("Domain-Name:live")
    @FormUrlEncoded
    @POST("/if.php?action=getrecordurl")
    Observable<ApiResult<JsonElement>> getReplayUrl(@Field("orgcode") String orgcode, @Field("recordid") String recordid);

    //根据机构，年级，科目，筛选课堂列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=classroom_list")
    Observable<ApiResult<ClassListBeanClaz>> getClassList(@Field("subject") int subject, @Field("grade") String grade,
                                                          @Field("screen") int screen, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    //课程详情
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=classroom_detail")
    Observable<ApiResult<ClassDetailBean>> getClassRoom(@Field("classroomid") String classroomid);

    //获取评论列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=comment")
    Observable<ApiResult<EvaluataBean>> getComment(@Field("type") int type, @Field("value") String value, @Field("pageNum") int pageNo,
                                                   @Field("pageSize") int pageSize);

    //获取消息列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=message_list")
    Observable<ApiResult<MessageBean>> getMessage(@Field("pageNum") int pageNo, @Field("pageSize") int pageSize);

    //添加分享
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=add_share")
    Observable<ApiResult<JsonElement>> share(@Field("type") int type, @Field("value") int value, @Field("title") String title,
                                             @Field("content") String content, @Field("terrace") int terrace
            , @Field("typeid") String typeid);

    //添加评论
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=addComment")
    Observable<ApiResult<JsonElement>> addComment(@Field("detailid") String detailid, @Field("content") String content);

    //收藏课程
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=collect")
    Observable<ApiResult<JsonElement>> addCollect(@Field("classid") int classid, @Field("teacher_type") int teacher_type, @Field("status") int status);

    //上传头像
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=updateAvatar")
    @Multipart
    Observable<ApiResult<JsonElement>> upload(@Part MultipartBody.Part file);

    //已选课堂列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=myclassroom")
    Observable<ApiResult<CourseListBeanClaz>> getClassPage(@Field("state") int state, @Field("pageNum") int pageNo, @Field("pageSize") int pageSize);

    //获取某课程的直播列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=sequence_info")
    Observable<ApiResult<TodayLiveBeanClaz>> getTodayList(@Field("classroomid") String classroomid);

    //获取用户信息
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=userInfo")
    Observable<ApiResult<User>> getUserInfo();

    //课堂直播数据统计
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=record_update")
    Observable<ApiResult<JsonElement>> recordUpdate(@Field("sequenceid") String sequenceid);

    //课堂播放次数和时长
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=dot")
    Observable<ApiResult<JsonElement>> dot(@Field("roomid") String roomid,
                                           @Field("sequenceid") String sequenceid,
                                           @Field("note") String note,
                                           @Field("play_length") Long play_length);
    //上传数据
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=upload")
    @Multipart
    Observable<ApiResult<JsonElement>> uploadData(@Part MultipartBody.Part file);

    //获取用户历史聊天记录
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=chat_record")
    Observable<ApiResult<JsonElement>> getHostory(@Field("recv_id") String recv_id);

    //获取问答列表
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=answerTeach")
    Observable<ApiResult<TeachListBean>> getAnswerTeach();

    //获取某课程的课件列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=sequenceInfo")
    Observable<ApiResult<JsonElement>> getSequenceInfo(@Field("classid") int classid);

    //老师点赞上课
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=thumbsUp")
    Observable<ApiResult<JsonElement>> thumbsUp(@Field("teacher_id") String teacher_id, @Field("sequenceid") String sequenceid);

    //配置
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=config")
    Observable<ApiResult<JsonElement>> config();

    //消息列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/mobile/user/messageList")
    Observable<ApiResult<JsonElement>> getMsgList(@Field("userId") int userId, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    //获取APP版本号
    @Headers("Domain-Name:base")
    @FormUrlEncoded
    @POST("/include/if.php?action=updateVersion")
    Observable<ApiResult<UpdataBean>> checkUpdate(@Field("version_code") int version_code, @Field("user_type") int user_type,
                                                  @Field("user_device") int user_device, @Field("publish_type") int publish_type);

    //设置课件状态
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=course_download")
    Observable<ApiResult<JsonElement>> courseDownload(@Field("sequenceid") String sequenceid);

    //修改用户 昵称和性别
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=update_liveuser")
    Observable<ApiResult<JsonElement>> updateUserinfo(@Field("nickname") String nickname, @Field("gender") int gender);

    //上传名师问答
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=uploadAnswer")
    Observable<ApiResult<JsonElement>> uploadAnswer(@Field("filetype") int filetype, @Field("teacher_id") String teacher_id,
                                                    @Field("content") String content, @Field("grade") int grade,
                                                    @Field("subject") int subject, @Field("url") String url);

    //修改密码
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=update_password")
    Observable<ApiResult<JsonElement>> updatePassword(@Field("tel") String tel, @Field("value") String value,
                                                      @Field("captcha") String captcha, @Field("type") int type);

    //分享直播
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=shareLive")
    Observable<ApiResult<ShareLiveBean>> shareLive(@Field("roomid") String roomid, @Field("type") int type);

    //获取优惠券
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=getCoupon")
    Observable<ApiResult<JsonElement>> getCoupon(@Field("coupon_id") String coupon_id);

    //商品优惠券列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=couponList")
    Observable<ApiResult<CouponBean>> couponList(@Field("goods_id") String goods_id, @Field("goods_type") String goods_type);

    //优惠券列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=myCoupon")
    Observable<ApiResult<CouponBean>> myCoupon(@Field("pageNum") int pageNo, @Field("pageSize") int pageSize);

    //加入活动课堂
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=joinSale")
    Observable<ApiResult<JsonElement>> joinSale(@Field("goodsid") String goodsid, @Field("teacher_type") int teacher_type, @Field("buyNum") int buyNum);

    //签到
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=checkIn")
    Observable<ApiResult<JsonElement>> checkIn(@Field("sequenceid") String sequenceid);

    //加购物车
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=addCart")
    Observable<ApiResult<JsonElement>> addCart(@Field("goods_id") String goods_id, @Field("goods_type") String goods_type);

    //计算订单价格
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=calOrderPrice")
    Observable<ApiResult<ConfirmOrderBean>> calOrderPrice(@Field("goods_id") String goods_id, @Field("goods_type") String goods_type, @Field("coupon_id") String coupon_id);

    //支付订单
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=payOrder")
    Observable<ApiResult<PayInfoBean>> payOrder(@Field("order_no") String order_no, @Field("pay_type") int pay_type);

    //删除购物车
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=delCart")
    Observable<ApiResult<JsonElement>> delCart(@Field("cart_id") String cart_id);

    //提交购买订单的商品
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=submitOrder")
    Observable<ApiResult<JsonElement>> submitOrder(@Field("goods_id") String goods_id, @Field("goods_type") String goods_type,
                                                   @Field("coupon_id") String coupon_id, @Field("total_fee") String total_fee, @Field("pay_fee") String pay_fee);

    //商城简介
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=introduceMall")
    Observable<ApiResult<IntroduceMall>> introduceMall();

    //可用优惠券列表
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=userCouponList")
    Observable<ApiResult<CouponBean>> userCouponList(@Field("goods_id") String goods_id, @Field("goods_type") String goods_type,
                                                     @Field("total_fee") String total_fee);

    //查询绑定商品
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=queryBindGoods")
    Observable<ApiResult<CombinationBean>> queryBindGoods(@Field("goods_id") String goods_id);

    //购物车数量
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=cartCount")
    Observable<ApiResult<JsonElement>> cartCount();

    //购物车列表
    @Headers("Domain-Name:org")
    @POST("/include/if.php?action=cartList")
    Observable<ApiResult<CarListBean>> cartList();

    //取消订单
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=cancelOrder")
    Observable<ApiResult<JsonElement>> cancelOrder(@Field("order_no") String order_no);

    //根据订单号获取订单支付状态
    @Headers("Domain-Name:org")
    @FormUrlEncoded
    @POST("/include/if.php?action=orderState")
    Observable<ApiResult<JsonElement>> orderState(@Field("order_no") String order_no);

}
