/*
 * Static helpers shared across screens: the app's dialogs, a global double-click guard, logout
 * cleanup, tab width tweaks, slide animations and three network calls. fetchOrgInfo,
 * bindOrgAutoComplete and checkUpdate each point the base domain at Env.BASE_URL, run the request
 * on an io thread and handle the result on the main thread. fetchOrgInfo saves the organisation's
 * code, domain and name to SpUtil and reports the name through the static OrgCodeListener.
 * getDomain later reads that domain back, and topic and notice links are built on it. Shared state
 * lives in static fields: the last click time and the listener.
 */
package com.calneza.fwclass.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.OrgListBean;
import com.norsarel.ncrs.commonlib.bean.UpdataBean;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.ActivityStackManager;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.DeviceUtils;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.utils.UIUtil;
import com.norsarel.ncrs.commonlib.wieght.AutoCompleteAdapter;
import com.norsarel.ncrs.commonlib.wieght.LabelAutoEditText;
import com.norsarel.ncrs.commonlib.wieght.OnClickListner;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.SwitchTabEvent;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.weight.dialog.ChooseGradleDialog;
import com.calneza.fwclass.weight.dialog.KefuDialog;
import com.calneza.fwclass.weight.dialog.LoginCompleteDialog;
import com.calneza.fwclass.weight.dialog.PaySuccessDialog;
import com.calneza.fwclass.weight.dialog.PhotoChooseDialog;
import com.calneza.fwclass.weight.dialog.TipDialog;
import com.calneza.fwclass.weight.dialog.ToastDialog;
import com.calneza.fwclass.weight.dialog.UpdatatDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Mostly static; only fetchOrgInfo, bindOrgAutoComplete and setOrgCodeListener need an instance,
 * reached through getInstance.
 */
public class AppUtil {

    /**
     * Created eagerly at class load; the field is public and not final, which is why getInstance
     * still checks it for null.
     */
    public static AppUtil instance = new AppUtil();
    /**
     * One timestamp is shared by every caller of isFastClick, so a click on one control followed
     * within a second by a click on any other counts as fast.
     */
    public static long lastClickTime = 0;
    /**
     * Holds the listener from the latest fetchOrgInfo call. A response goes to whichever listener
     * is stored when it arrives, not necessarily the one passed with that request.
     */
    public static OrgCodeListener orgCodeListener;


    public static OrgCodeListener getOrgCodeListener() {
        return orgCodeListener;
    }

    //年级列表
    public static ArrayList<String> getGradeList() {
        // A fresh list is built on every call, so callers may change it freely. It holds twelve
        // grade names in school order: six primary, three junior and three senior.
        ArrayList<String> gradelist = new ArrayList<>();
        gradelist.add("一年级");
        gradelist.add("二年级");
        gradelist.add("三年级");
        gradelist.add("四年级");
        gradelist.add("五年级");
        gradelist.add("六年级");
        gradelist.add("初一");
        gradelist.add("初二");
        gradelist.add("初三");
        gradelist.add("高一");
        gradelist.add("高二");
        gradelist.add("高三");
        return gradelist;
    }

    public static AppUtil getInstance() {
        // If instance has been set to null, a new object is returned on each call without being
        // stored, so callers would no longer share one object.
        if (instance == null) {
            return new AppUtil();
        }
        return instance;
    }


    //手機雙擊操作
    public static boolean isFastClick() {

        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Returns true when less than 1000 ms have passed since the previous call. Calls at 10,000
        // and 10,800 ms give true, while 10,000 and 11,000 give false. The timestamp is updated
        // even when true is returned, so taps every 900 ms keep returning true. The very first
        // call compares against 0 and gives false.
        if ((curClickTime - lastClickTime) < 1000) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    //获取首字母
    public static String getFirstChar(String str) {
        // Null and empty input both give an empty string; otherwise the first char of the string
        // is returned.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.substring(0, 1);
    }

    public static void clearUserInfo(Context context) {

        // Only user-level keys are blanked here. ORGCODE, DOMAIN, ORGNAME and CLIENTID are not
        // touched by this method, so the chosen organisation stays stored after logout.
        SpUtil.getInstance(context).putString("USER_ID", "");
        SpUtil.getInstance(context).putString("TOKEN", "");
        SpUtil.getInstance(context).putString("USER_NAME", "");
        SpUtil.getInstance(context).putString("grade", "");
        SpUtil.getInstance(context).putInt("gradeId", 0);
        SpUtil.getInstance(context).putInt("SHOPCAR_NUM", 0);
        SpUtil.getInstance(context).putString("POPURL", "");

        // APP退出起初自动切换到首页
        SubjectManager.getInstance().clearSubjects();
        UserManager.getInstance().clearUser();
        // The tab switch is posted only after the subject and user managers have been cleared.
        RxBus.getInstance().post(new SwitchTabEvent(0));

    }

    /**
     * @param fragmentManager：管理者
     * @param title：弹窗标题
     * @param content：弹窗内容
     * @param leftMsg：左侧按钮文字
     * @param rightMsg：右侧按钮文字
     * @param inputListner：接口
     * @param listener：接口
     */

    public static void showInputDialog(FragmentManager fragmentManager, String title, String content, String leftMsg,
                                       String rightMsg, String editMsg, InputDialog.InputListner inputListner,
                                       OnClickListner listener){
        InputDialog inputDialog =InputDialog.newInstance(title,content,leftMsg,rightMsg,editMsg);
        inputDialog.showDialog(fragmentManager);
        inputDialog.setClickListener(listener);
        inputDialog.setInputListener(inputListner);

    }

    public static void showTipDialog(FragmentManager fragmentManager, String title,String content, String confirm,
                                     String cancelText, OnClickListner onClickListner,boolean cancel){

        // cancel is both passed to newInstance and applied with setCancelable, so back-press
        // dismissal follows the same flag the dialog is built with.
        TipDialog tipDialog = TipDialog.newInstance(title, content, confirm, cancelText,cancel);
        tipDialog.setCancelable(cancel);
        tipDialog.showIfAbsent(fragmentManager);
        tipDialog.setClickListener(onClickListner);


    }

    public static void  showKefuDialog(FragmentManager manager, String courseName, String phone, KefuDialog.CommitListener listener, boolean cancelable, boolean showCall){

        KefuDialog kefuDialog = KefuDialog.newInstance(courseName, phone, cancelable, showCall);
        // Cancelability follows the cancelable flag, not the showCall flag.
        kefuDialog.setCancelable(cancelable);
        kefuDialog.showIfAbsent(manager);
        kefuDialog.setCommitListener(listener);

    }

    public static void showToastDialog(FragmentManager manager, String warrning){

        ToastDialog toastDialog = ToastDialog.newInstance(warrning);
        // Always non-cancelable, so back press does not dismiss the toast dialog.
        toastDialog.setCancelable(false);
        toastDialog.showIfAbsent(manager);

    }

    public static void showPhotoChooseDialog(FragmentManager manager, String camera, String photo, boolean canel, PhotoChooseDialog.ChooseListener listener){

        PhotoChooseDialog photoChooseDialog = PhotoChooseDialog.newInstance(camera, photo);
        // canel decides whether back press can dismiss the chooser.
        photoChooseDialog.setCancelable(canel);
        photoChooseDialog.showIfAbsent(manager);
        photoChooseDialog.setChooseListener(listener);

    }

    public static void showLoginCompleteDialog(FragmentManager fragmentManager, LoginCompleteDialog.CommitListener commitListener){

        LoginCompleteDialog loginCompleteDialog = LoginCompleteDialog.getInstance();
        loginCompleteDialog.setCancelable(false);
        loginCompleteDialog.showIfAbsent(fragmentManager);
        loginCompleteDialog.setCommitListener(commitListener);

    }

    public static void showChooseGradeDialog(FragmentManager fragmentManager, String originGrade){
        ChooseGradleDialog chooseGradleDialog = ChooseGradleDialog.newInstance(originGrade);
        chooseGradleDialog.setCancelable(false);
        chooseGradleDialog.showIfAbsent(fragmentManager);
    }

    public static void showPaySuccessDialog(FragmentManager fragmentManager){
        PaySuccessDialog paySuccessDialog = PaySuccessDialog.getInstance();
        paySuccessDialog.setCancelable(false);
        paySuccessDialog.showIfAbsent(fragmentManager);
    }

    public static void showPayFailedDialog(FragmentManager fragmentManager){
        // A failed purchase is shown as a non-cancelable ToastDialog with a fixed message.
        showToastDialog(fragmentManager, "购买失败");
    }

    public static void showCustomerServiceDialog(FragmentManager fragmentManager, Activity activity) {

        // The title is R.string.zixun_phone formatted with CUSTOMER_TEL from SpUtil, the content
        // is empty, and the final true makes the dialog cancelable.
        showTipDialog(fragmentManager, String.format(activity.getString(R.string.zixun_phone),
                SpUtil.getInstance(activity).getString("CUSTOMER_TEL")), "", "确定", "取消",
                new OnClickListner() {
                    @Override
                    public void onClick(int requestCode, View view) {
                        // The click callback ignores requestCode and the view, so any click the
                        // TipDialog reports starts the CALL_PHONE permission request.
                        PermissionHelper.getInstance(activity).requestPermissions("请授予拨打电话权限，否则无法使用", new PermissionHelper.PermissionListener() {
                            @Override
                            public void onGranted(String... permission) {

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // ACTION_CALL dials straight away and needs CALL_PHONE, which is
                                // why it runs only in onGranted. The number is read from SpUtil
                                // again at click time rather than captured when the dialog was
                                // built.
                                intent.setData(Uri.parse("tel:" + SpUtil.getInstance(activity).getString("CUSTOMER_TEL")));
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onDenied(String... permission) {

                                Toast.makeText(activity, "存储权限被禁止,无法拨打电话", Toast.LENGTH_SHORT).show();


                            }
                        }, Manifest.permission.CALL_PHONE);
                    }
                },true);

    }

    public static void showReportDialog(FragmentManager fragmentManager, Activity act, String courseName, boolean showCall){
        User user = UserManager.getInstance().getUser();
        String phone = "";
        // The phone is prefilled from the logged-in user; with no user or an empty tel, the dialog
        // starts with an empty phone.
        if (user != null && !StringUtils.isEmpty(user.tel)) {
            phone = user.tel;
        }

        // When message is empty, the title is sent as the content. The dialog is dismissed only on
        // success, so after an error it stays open for a retry. Passing true for cancelable makes this
        // dialog always cancelable.
        AppUtil.showKefuDialog(fragmentManager, courseName, phone, (name, title, tel, message, dialog) -> {

            // The dialog hands back name, title and tel in that order, but feedback takes tel
            // first and name third, so those two swap places while title stays second.
            ApiFactory.getInstance().getApi(HomeApi.class)
                    .feedback(tel, title, name, StringUtils.isEmpty(message) ? title : message)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<JsonElement>() {
                        @Override
                        public void onError(String errorcode) {
                            Toast.makeText(act, errorcode, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(JsonElement jsonElement) {
                            Toast.makeText(act, "报课成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
        }, true, showCall);

    }

    public static void bindWebLinkClick(Activity activity, View tv_lianjie, int tid) {
        tv_lianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后带上tid打开网页
                Intent intent = new Intent(activity,WebActivity.class);
                // tid is captured when the listener is bound, while the domain is read at click
                // time, so a domain saved later is still used. For tid 7 the url is the stored
                // domain, then TOPIC_PATH, then ?tid=7.
                intent.putExtra("url",AppUtil.getDomain(activity)+ Env.TOPIC_PATH+"?tid="+tid);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 获取当前组织对应的域名
     */
    public static String getDomain(Context activity) {
        // Returns the DOMAIN value that fetchOrgInfo saves; bindWebLinkClick and the push service
        // build their links on it.
        return SpUtil.getInstance(activity).getString("DOMAIN");
    }

    public static void checkUpdate(MainActivity activity) {
        // RetrofitUrlManager maps the domain name base to a URL. It is set to Env.BASE_URL before
        // each of these requests, so base holds that value when the call is made.
        RetrofitUrlManager.getInstance().putDomain("base", Env.BASE_URL);

        ApiFactory.getInstance().getApi(HomeApi.class)
                .checkUpdate(DeviceUtils.getVersionCode(activity), 1, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UpdataBean>() {

                    @Override
                    public void onSuccess(UpdataBean updataBean) {
                        // The update dialog appears only when isUpdate is exactly 1 and
                        // versionList is present; any other value, or a null response, changes
                        // nothing on screen.
                        if (updataBean != null && updataBean.isUpdate == 1 ) {

                            UpdataBean.VersionListBean bean = updataBean.versionList;
                            if (bean != null) {

                                UpdatatDialog.newInstance(bean, activity).showIfAbsent(activity.getSupportFragmentManager());

                            }
                        }
                    }

                    @Override
                    public void onError(String errorcode) {
                        Toast.makeText(activity, errorcode, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 通过组织码获取组织信息
     */
    public void fetchOrgInfo(final BaseActivity activity, String orgCode, OrgCodeListener listener) {

        // An empty org code shows the engine_error text and returns before the listener is stored
        // or any request is made.
        if (StringUtils.isEmpty(orgCode)) {
            activity.showToast(activity.getString(R.string.engine_error));
            return;
        }

        // The listener is stored statically before the request, because the success callback reads
        // it through getOrgCodeListener rather than from this parameter.
        setOrgCodeListener(listener);

        RetrofitUrlManager.getInstance().putDomain("base", Env.BASE_URL);

        ApiFactory.getInstance().getApi(HomeApi.class)
                .getOrgInfo(orgCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String errorcode) {

                        // On failure the progress bar is hidden and the error is shown, and the
                        // saved organisation values stay as they were.
                        activity.handProgressbar(false);
                        Toast.makeText(activity, errorcode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonElement.toString());
                            // All three keys are read before anything is saved. A response missing
                            // any of them throws JSONException, so nothing is saved and no
                            // listener is called.
                            String orgcode = jsonObject.getString("orgcode");
                            String domain = jsonObject.getString("domain");
                            String orgName = jsonObject.getString("orgname");

                            SpUtil.getInstance(activity).putString("ORGCODE", orgcode);
                            SpUtil.getInstance(activity).putString("DOMAIN", domain);
                            SpUtil.getInstance(activity).putString("ORGNAME", orgName);

                            // The listener runs after the three values are saved, so it can
                            // already read the new domain through getDomain; it is called without
                            // a null check.
                            AppUtil.getOrgCodeListener().onOrgNameReceived(orgName);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 组织名称自动补全
     * @param baseActivity
     */
    public void bindOrgAutoComplete(BaseActivity baseActivity, LabelAutoEditText labelAutoEditText) {
        RetrofitUrlManager.getInstance().putDomain("base", Env.BASE_URL);

        ApiFactory.getInstance().getApi(HomeApi.class)
                .getOrgList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ArrayList<OrgListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<OrgListBean> orgListBeanArrayList) {

                        ArrayList<String> orgNames = new ArrayList<>();

                        for (OrgListBean bean : orgListBeanArrayList) {
                            orgNames.add(bean.orgname);
                        }

                        // Names are copied in server order. An empty list leaves the field's
                        // current adapter in place, and a failed request is only logged.
                        if (orgNames.size() > 0) {
                            AutoCompleteAdapter adapter = new AutoCompleteAdapter<String>(baseActivity,
                                    android.R.layout.simple_list_item_1, orgNames);
                            labelAutoEditText.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void onError(String errorcode) {
                        LogUtil.logError(errorcode);
                    }
                });

    }

    public void setOrgCodeListener(OrgCodeListener listener) {
        // Writes the static field, so the value is shared by every AppUtil instance and replaces
        // any earlier listener.
        AppUtil.orgCodeListener = listener;
    }

    public interface OrgCodeListener {

        /**
         * Called with the organisation name from a successful fetchOrgInfo response.
         */
        void onOrgNameReceived(String name);
    }

    /**
     * 处理tablayout左右padding问题
     *
     * 利用View的post方法在布局完成后处理，通过反射拿到每个tab的文字控件，
     * 按文字宽度设置tab的宽度和左右间距。
     */
    public static void adjustTabPadding(final TabLayout tabLayout) {
        // Posting defers the work until the TabLayout has been laid out, so tab and text widths
        // are available by then.
        tabLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The first child is taken to be the strip holding one view per tab;
                            // the casts to LinearLayout rely on that.
                            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                            int padding = UIUtil.dp2px(tabLayout.getContext(),10);
                            int twoDp = UIUtil.dp2px(tabLayout.getContext(),5); // 必须的修正
                            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                                View tabView = mTabStrip.getChildAt(i);
                                //拿到tabView的textView字段
                                Field textViewField = tabView.getClass().getDeclaredField("textView");
                                // Reflection reads the private textView field of the library's tab
                                // view. If that field is absent, NoSuchFieldException ends the
                                // whole loop and the remaining tabs are left as they were.
                                textViewField.setAccessible(true);

                                TextView mTextView = (TextView) textViewField.get(tabView);

                                // Built-in padding is cleared so the tab's width comes only from
                                // the value set below.
                                tabView.setPadding(0, 0, 0, 0);

                                //因为我想要的效果是： 字多宽线就多宽，所以测量mTextView的宽度
                                int width = mTextView.getWidth();
                                // Untouched text is measured unconstrained and 10 dp is added. At
                                // density 2, padding is 20 px and twoDp is 10 px. A laid-out 60 px
                                // text gives a 70 px tab, a measured 60 px text gives 90 px, and
                                // each tab gets 20 px margins.
                                if (width == 0) {
                                    mTextView.measure(0, 0);
                                    width = mTextView.getMeasuredWidth() + padding;
                                }

                                //设置tabView的左右间距为10dp
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                                params.width = width + twoDp;
                                params.leftMargin = padding;
                                params.rightMargin = padding;
                                tabView.setLayoutParams(params);

                                tabView.invalidate();
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void createTabView(Context context, TabLayout.Tab tab) {
        // The custom view is inflated without a parent and given the tab's current text at 16 sp
        // in the txt_selected colour.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.other_fragment_mall_text, null);

        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(R.color.txt_selected));
        textView.setText(tab.getText());
        tab.setCustomView(textView);
        //因为我想要的效果是： 字多宽线就多宽，所以测量mTextView的宽度
        // Width is 0 before layout, so the fallback measures the text and adds 10 dp.
        int width = textView.getWidth();
        if (width == 0) {
            textView.measure(0, 0);
            width = textView.getMeasuredWidth() + UIUtil.dp2px(context,10);
        }
        // The layout params are read only after setCustomView, because a view inflated with a null
        // parent carries none until it is added to one.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = width;

        textView.setLayoutParams(params);
        textView.invalidate();
    }

    public static void setMoneyText(Context context, TextView view, String text) {

        // The text is substituted into the R.string.money format as given, with no number
        // formatting.
        view.setText(String.format(context.getString(R.string.money), text));
    }

    //消失动画
    public static void slideOutToRight(View view) {

        // The view is set GONE first. Then a 500 ms slide moves it right by its own width, from 0
        // to 1.0 of itself, and fillAfter keeps the end position.
        view.setVisibility(View.GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);

    }

    public static void slideInFromRight(View view) {
        view.setVisibility(View.VISIBLE);
        // The view becomes visible, then slides back from one of its own widths to the right into
        // place over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    public static void slideInFromLeft(View view) {
        view.setVisibility(View.VISIBLE);
        // The view starts one of its own widths to the left (-1) and slides back into place over
        // 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    public static void slideOutToLeft(View view) {

        view.setVisibility(View.GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Unlike the other three slides, fillAfter is false, so the end transform is not kept once
        // the 500 ms run ends.
        translateAnimation.setFillAfter(false);
        translateAnimation.setDuration(500);
        view.startAnimation(translateAnimation);


    }

    /**
     * 如果当前LoginActivity位于栈顶，则返回true，否则返回false
     */
    public static boolean isLoginActivityTop(Context context) {
        // The last activity in the app's own stack is the top one: BaseActivity adds each screen when
        // it is created and removes it when destroyed (getRunningTasks is not served on every phone).
        return ActivityStackManager.activityStack.peek() instanceof LoginActivity;
    }

}
