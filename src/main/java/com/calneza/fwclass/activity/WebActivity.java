/*
 * Shows course web pages in a WebView and gives them a JavaScript bridge named jsMessage, through
 * which a page can open other screens, start payments, add to the cart, share and send questions
 * to teachers. Before each load, syncCookies writes the stored token, user id and grade, plus the
 * gift value from the intent, as cookies for the app's domain. initView reads the intent extras,
 * and setUpView sets up and loads the page; cart adds, coupon picks, answer uploads and most
 * returned results call setUpView again, which reloads the last finished url. A question goes from
 * loadAnswerTeachers to the commit listener in setUpAnswerDialog, then through optional
 * compression to uploadFile and uploadAnswer2, with handProgressbar shown along the way.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.CombinationBean;
import com.norsarel.ncrs.commonlib.bean.CouponBean;
import com.norsarel.ncrs.commonlib.bean.ShareBean;
import com.norsarel.ncrs.commonlib.bean.TeachListBean;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.PcUtils;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.PhotoUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StorageUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.OnClickListner;
import com.norsarel.ncrs.commonlib.wieght.event.CarNumEvent;
import com.norsarel.ncrs.commonlib.wieght.event.OutLoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.umeng.socialize.UMShareAPI;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.CompressUtils;
import com.calneza.fwclass.utils.LiveUtil;
import com.calneza.fwclass.weight.dialog.AnswerDialog;
import com.calneza.fwclass.weight.dialog.ChooseCouponDialog;
import com.calneza.fwclass.weight.dialog.CombinationDialog;
import com.calneza.fwclass.wxapi.WXPayEntryActivity;
import com.calneza.fwlive.replay.ReplayManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * mModel, an HMode, supplies the uploadData, uploadAnswer and getAnswerTeach requests used below.
 */
public class WebActivity extends BaseActivity<HPresenter, HMode> {

    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.ProgressBar)
    public ProgressBar progressBar;
    @BindView(R.id.view)
    public View view;
    /**
     * Read from the "banner" extra; setUpView shows the bound view only when it is true.
     */
    public boolean banner;
    /**
     * Starts as the "url" extra and falls back to a default in setUpView; onPageFinished
     * overwrites it, so each setUpView rerun reloads the page the user last reached, not the first
     * one.
     */
    public String url;
    /**
     * token, userId and grade are read again from SpUtil on every setUpView, so a login done on
     * another screen reaches the next reload.
     */
    public String token;
    public String userId;
    public String grade;
    /**
     * Comes from the intent and is only sent as the gift cookie.
     */
    public String gift;
    /**
     * Assigned only in loadAnswerTeachers when the teacher list is not empty; uploadAnswer2 and
     * onActivityResult call it without a null check.
     */
    public AnswerDialog answerDialog;
    /**
     * Both paths are set together by prepareCaptureFiles and later passed to
     * PhotoUtil.handleActivityResult in onActivityResult.
     */
    public String captureImagePath;
    public String cropImagePath;

    @Override
    public void setUpView() {
        // setUpView runs again after cart, coupon and answer actions, so each reload clears the
        // back stack and goBack in onKeyDown only reaches pages opened after it.
        webView.clearCache(true);
        webView.clearHistory();
        token = SpUtil.getInstance(this).getString("TOKEN");
        userId = SpUtil.getInstance(this).getString("USER_ID");
        grade = SpUtil.getInstance(this).getString("grade");
        // Used only when the intent had no "url" extra.
        if (TextUtils.isEmpty(url)) {
            url = "http://course.example/app/course/classDetails.php?classid=";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // 让内容充满webview
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        // Together with the app cache turned off, every load is fetched from the network, so a
        // reload shows updated cart or purchase state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // Registered before loadUrl so the first page already sees jsMessage; a later setUpView
        // registers it again under the same name.
        webView.addJavascriptInterface(new JsObject(), "jsMessage");
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("token", token != null ? token : "");
        extraHeaders.put("userid", userId != null ? userId : "");
        extraHeaders.put("grade", !StringUtils.isEmpty(grade) ? grade : "");
        // Runs before loadUrl so the first request already carries the current cookies.
        syncCookies();
        webView.loadUrl(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, an HTTPS page may load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Navigation, page-finished handling and certificate errors all go through
        // HelloWebViewClient.
        webView.setWebViewClient(new HelloWebViewClient());
        setUpDownloadListener();
        // The bound view is hidden unless the "banner" extra was true.
        view.setVisibility(banner ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty value becomes an empty cookie; for example, with no stored token the pair
     * written is "token=". It is called before every in-app load, from setUpView and from
     * shouldOverrideUrlLoading.
     */
    public final void syncCookies() {
        List<String> cookies = new ArrayList<>();
        cookies.add("token=" + (token != null ? token : ""));
        cookies.add("userid=" + (userId != null ? userId : ""));
        cookies.add("grade=" + (StringUtils.isEmpty(grade) ? "" : grade));
        cookies.add("gift=" + (StringUtils.isEmpty(gift) ? "" : gift));
        setCookies(AppUtil.getDomain(this), cookies);
    }

    /**
     * The WebView does not download files itself; each download URL goes to whichever external app
     * accepts a browsable ACTION_VIEW.
     */
    public final void setUpDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none left does the
        // activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initView() {
        super.initView();
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        gift = getIntent().getStringExtra("gift");
        banner = getIntent().getBooleanExtra("banner", false);
    }

    public void prepareCaptureFiles() {
        // Both files share one timestamp, for example 12345captrue.jpg and 12345crop.jpg, so each
        // capture is paired with its crop.
        long time = System.currentTimeMillis();
        captureImagePath = new File(StorageUtil.getPicturesDirectory(this), time + "captrue.jpg")
                .getPath();
        cropImagePath = new File(StorageUtil.getPicturesDirectory(this), time + "crop.jpg").getPath();
        PhotoUtil.choosePhoto(this, captureImagePath);
    }

    @Override
    public void setUpData() {

    }

    /**
     * 设置接口回调
     */
    public class JsObject {

        @JavascriptInterface
        public void go(String path) {
            WebActivity.this.startActivity(new Intent(WebActivity.this, WebActivity.class).putExtra("url", AppUtil.getDomain(WebActivity.this) + "/" + path));
        }

        @JavascriptInterface
        public void answer() {
            // a page's bridge runs on the WebView's own thread; the lookup's progress dialog belongs to the UI thread
            runOnUiThread(() -> loadAnswerTeachers());
        }

        @JavascriptInterface
        public void share(String name, int type, int id, String pic, String url, String gift) {
            if (StringUtils.isEmpty(gift)) {
                showToast("请后台设置分享地址~");
                return;
            }
            ShareBean shareBean = new ShareBean();
            shareBean.content = url;
            shareBean.title = name;
            shareBean.type = type;
            shareBean.typeid = gift;
            shareBean.value = id;
            shareBean.img_url = pic;
            PcUtils.showShareDialog(WebActivity.this, shareBean);
        }

        @JavascriptInterface
        public void copyUrl(String url) {
            showToast("复制成功");
            PcUtils.copyToClipboard(WebActivity.this, url);
        }

        @JavascriptInterface
        public void goLogin(int type) {
            if (type == 0) {
                startActivityForResult(new Intent(WebActivity.this, LoginActivity.class), 102);
            } else if (type == 1) {
                RxBus.getInstance().post(new OutLoginEvent(2));
                WebActivity.this.startActivity(new Intent(WebActivity.this, LoginActivity.class));
                WebActivity.this.finish();
            }
        }

        @JavascriptInterface
        public void live(String id, String gradeId, String gradeName) {
            User user = UserManager.getInstance().getUser();
            if (StringUtils.isEmpty(id) || user == null) {
                return;
            }
            LiveUtil.openLive(WebActivity.this, 0, "", id, gradeId, "", gradeName);
        }

        @JavascriptInterface
        public void replay(String id, String grade, String url, String gradeName) {
            if (UserManager.getInstance().getUser() != null && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(id)) {
                LiveUtil.openLive(WebActivity.this, 0, "", id, grade, url, gradeName);
            }
        }

        @JavascriptInterface
        public void evaluate(String classId, String techerId) {
            WebActivity.this.startActivity(new Intent(WebActivity.this, EvaluateActivity.class)
                    .putExtra("classroomId", classId).putExtra("teacherId", techerId));
        }

        @JavascriptInterface
        public void carCount(final String id) {
            ApiFactory.getInstance().getApi(HomeApi.class)
                    .queryBindGoods(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<CombinationBean>() {
                        @Override
                        public void onSuccess(final CombinationBean bean) {
                            if (bean != null && bean.goods_list.size() > 1) {//有组合
                                final CombinationDialog dialog = CombinationDialog.newInstance(2, bean);
                                dialog.showIfAbsent(getSupportFragmentManager());
                                dialog.setClickListener(new OnClickListner() {
                                    @Override
                                    public void onClick(int position, View view) {
                                        if (((CheckBox) view).isChecked()) {//选中购买组合商品
                                            addCart2(bean.bind.id, "2");
                                        } else {
                                            addCart2(bean.goods_list.get(0).id, "1");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                addCart2(id, "1");
                            }
                        }

                        @Override
                        public void onError(String e) {
                            showToast(e);
                        }
                    });
        }

        @JavascriptInterface
        public void addCoupon(String userId) {
            ApiFactory.getInstance().getApi(HomeApi.class)
                    .couponList(userId, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<CouponBean>() {
                        @Override
                        public void onSuccess(CouponBean couponBean) {
                            if (couponBean != null && couponBean.list.size() > 0) {
                                ChooseCouponDialog dialog = ChooseCouponDialog.newInstance(couponBean);
                                dialog.setCancelable(false);
                                dialog.setClickListener(new OnClickListner() {
                                    @Override
                                    public void onClick(int position, View view) {
                                        setUpView();
                                    }
                                });
                                dialog.showIfAbsent(getSupportFragmentManager());
                            }
                        }

                        @Override
                        public void onError(String e) {
                        }
                    });

        }

        @JavascriptInterface
        public void jumpCar() {
            startActivityForResult(new Intent(WebActivity.this, CarListActivity.class), 103);
        }

        @JavascriptInterface
        public void getCombination(String classId, String goodsId) {
            Intent intent = new Intent(WebActivity.this, WXPayEntryActivity.class);
            if (!"0".equals(goodsId)) {
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("goods_type", "4");
                startActivityForResult(intent, 105);
            } else {
                ApiFactory.getInstance().getApi(HomeApi.class)
                        .queryBindGoods(classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<CombinationBean>() {
                            @Override
                            public void onSuccess(final CombinationBean bean) {
                                if (bean != null && bean.goods_list.size() > 1) {//有组合
                                    final CombinationDialog dialog = CombinationDialog.newInstance(1, bean);
                                    dialog.showIfAbsent(getSupportFragmentManager());
                                    dialog.setClickListener(new OnClickListner() {
                                        @Override
                                        public void onClick(int position, View view) {
                                            if (((CheckBox) view).isChecked()) {//选择组合购買
                                                intent.putExtra("goods_id", bean.bind.id);
                                                intent.putExtra("goods_type", "2");
                                            } else {
                                                intent.putExtra("goods_id", bean.goods_list.get(0).id);
                                                intent.putExtra("goods_type", "1");
                                            }
                                            intent.putExtra("coupon_id", "");
                                            startActivityForResult(intent, 105);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    intent.putExtra("goods_id", bean.goods_list.get(0).id);
                                    intent.putExtra("goods_type", "1");
                                    startActivityForResult(intent, 105);
                                }
                            }

                            @Override
                            public void onError(String e) {
                                showToast(e);
                            }
                        });
            }
        }

        @JavascriptInterface
        public void zixun(String number) {//咨询
            if (StringUtils.isEmpty(number)) {
                return;
            }
            if (StringUtils.isEmpty(SpUtil.getInstance(WebActivity.this).getString("USER_ID"))) {
                startActivity(new Intent(WebActivity.this, LoginActivity.class).putExtra("isCheck", true));
            } else {
                AppUtil.showReportDialog(getSupportFragmentManager(), WebActivity.this, number, false);
            }
        }

        @JavascriptInterface
        public void back(int number) {
            if (number == 0) {
                WebActivity.this.setResult(RESULT_OK);
                WebActivity.this.finish();
            }
        }

        @JavascriptInterface
        public void callPhone() {
            AppUtil.showCustomerServiceDialog(WebActivity.this.getSupportFragmentManager(), WebActivity.this);
        }

        @JavascriptInterface
        public void jumpNote(String classroomId, String nick, String classUrl, int playTime, String className) {
            LiveUtil.openLive(WebActivity.this, 0, "", classroomId, nick, classUrl, className);
            ReplayManager.getInstance().setLastPosition(playTime * 1000);
        }

        @JavascriptInterface
        public void updateNote(String starId, String starName, String note) {
            PcUtils.showDotInputDialog(WebActivity.this, starId, starName, note, 0L);
        }

        @JavascriptInterface
        public void addEvaluate(String classId, String evaluateId) {
            startActivityForResult(new Intent(WebActivity.this, CommitEvaluateActivity.class).putExtra("classroomId", classId).putExtra("detailid", evaluateId), 102);
        }

        @JavascriptInterface
        public void paySuccess(int code) {
            LogUtil.logDebug("ssssss" + code);
            SpUtil.getInstance(WebActivity.this).putInt("paySuccessCode", code);
        }


    }

    /**
     * On success it shows a confirmation, posts CarNumEvent(0) on RxBus for cart-count listeners,
     * and reloads the page to show the new state.
     */
    public final void addCart2(String goodsId, String goodsType) {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .addCart(goodsId, goodsType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement o) {
                        AppUtil.showToastDialog(getSupportFragmentManager(), "添加购物车成功");
                        RxBus.getInstance().post(new CarNumEvent(0));
                        setUpView();
                    }

                    @Override
                    public void onError(String e) {
                        showToast(e);
                    }
                });
    }


    /**
     * The commit listener is set through a static setter on AnswerDialog, and loadAnswerTeachers
     * calls this after every lookup. Type 1 is compressed as an image and type 4 as a video, into
     * subfolders of the public Movies directory, but only when larger than 1024 bytes; an 800-byte
     * file is uploaded unchanged. Type 3 is uploaded as is, and any other type sends text only,
     * with an empty path. Empty content shows a toast and sends nothing.
     */
    public final void setUpAnswerDialog() {
        //提交答疑
        AnswerDialog.setCommitListener((type, content, teacherId, index, filePath) -> {
            if (!StringUtils.isEmpty(content)) {
                handProgressbar(true);
                if (type == 1 || type == 4) {
                    File file = new File(filePath);
                    if (file.length() > 1024) {
                        File vedioDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + (type == 1 ? "/compressor/images" : "/compressor/videos"));
                        if (vedioDir.mkdirs() || vedioDir.isDirectory()) {
                            if (type == 1) {
                                CompressUtils.compressImage(WebActivity.this, filePath, vedioDir.getPath());//压缩图片
                            } else {
                                CompressUtils.compressVideo(WebActivity.this, filePath, vedioDir.getPath());
                            }
                            CompressUtils.setCompressListener(newFilePath -> uploadFile(type, content, teacherId, index, newFilePath));
                        }
                    } else {
                        uploadFile(type, content, teacherId, index, filePath);
                    }
                } else if (type == 3) {
                    // 类型3不压缩，直接上传文件
                    uploadFile(type, content, teacherId, index, filePath);
                } else {
                    uploadAnswer2(type, content, teacherId, index, "");
                }
            } else {
                showToast("请输入提交的问题！");
            }
        });
    }

    public final void uploadFile(int type, String content, String teacherId, int index, String filePath) {
        MultipartBody.Part part = null;
        RequestBody requestFile = null;
        // With a null path no request body is built, and the method returns before any network
        // call.
        if (filePath != null && filePath != "") {
            requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        }
        if (requestFile == null) {
            return;
        }
        // Uses the name after the last slash, so "/x/y/abc.jpg" is sent as "abc.jpg" in form field
        // "value".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        LogUtil.logDebug(fileName);
        part = MultipartBody.Part.createFormData("value", fileName, requestFile);
        mModel.uploadData(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String e) {
                        showToast(e);
                        handProgressbar(false);
                    }

                    @Override
                    public void onSuccess(JsonElement response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The server returns the stored path in "value"; that path, not the
                            // local one, is what uploadAnswer2 submits.
                            String path = jsonObject.getString("value");
                            if (!StringUtils.isEmpty(path)) {
                                uploadAnswer2(type, content, teacherId, index, path);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response ends the chain here, so the progress bar is
                            // hidden.
                            handProgressbar(false);
                        }
                    }
                });


    }

    /**
     * 上传答疑
     */
    public final void uploadAnswer2(int type, String content, String teacherId, int index, String filePath) {
        String grade = SpUtil.getInstance(this).getString("grade");
        // Sent as a 1-based position in AppUtil.getGradeList; the third entry gives 3, and a grade
        // not in the list gives indexOf's -1 plus 1, which is 0.
        int gradeIndex = AppUtil.getGradeList().indexOf(grade) + 1;
        mModel.uploadAnswer(type, teacherId, content, gradeIndex, index, filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String e) {
                        showToast(e);
                        handProgressbar(false);
                    }

                    @Override
                    public void onSuccess(JsonElement o) {
                        showToast("提交答疑成功");
                        handProgressbar(false);
                        // Success closes the question dialog and reloads the page so the new
                        // question can show.
                        answerDialog.dismiss();
                        setUpView();
                    }
                });
    }

    /**
     * 获取答疑老师的信息
     */
    public final void loadAnswerTeachers() {
        // The progress bar stays up until the lookup ends either way.
        handProgressbar(true);
        mModel.getAnswerTeach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TeachListBean>() {
                    @Override
                    public void onSuccess(TeachListBean teachListBean) {
                        // The dialog is created only when at least one teacher is returned;
                        // otherwise a toast says there are none.
                        if (teachListBean != null && teachListBean.teacherList.size() > 0) {
                            answerDialog = AnswerDialog.newInstance(teachListBean.teacherList);
                            answerDialog.showIfAbsent(getSupportFragmentManager());
                        } else {
                            showToast("你暂时没有可答疑的老师哟~");
                        }
                        setUpAnswerDialog();
                        handProgressbar(false);
                    }

                    @Override
                    public void onError(String e) {
                        showToast(e);
                        handProgressbar(false);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK first, so share flows started from the share dialog get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(
                requestCode, resultCode, data);
        // Any result that carries data reloads the page after the switch, whatever its request
        // code.
        if (data != null) {
            switch (requestCode) {
                case 102:
                    break;
                case 105:
                    // Payment is shown as successful if the returned text is the success text, or
                    // if the bridge stored paySuccessCode 1; that flag is reset to 0, so a later
                    // failure is not reported as success. Otherwise the failure dialog is shown.
                    if ("购买成功".equals(data.getStringExtra("content"))) {
                        AppUtil.showToastDialog(getSupportFragmentManager(), data.getStringExtra("content"));
                    } else {
                        if (SpUtil.getInstance(this).getInt("paySuccessCode") == 1 && !"购买成功".equals(data.getStringExtra("content"))) {
                            SpUtil.getInstance(this).putInt("paySuccessCode", 0);
                            AppUtil.showToastDialog(getSupportFragmentManager(), "购买成功");
                        } else {
                            AppUtil.showPayFailedDialog(getSupportFragmentManager());
                        }
                    }
                    break;
            }
            setUpView();
        }
        if (resultCode == RESULT_OK) {
            // Returning OK from the cart screen (103) closes this screen as well.
            if (requestCode == 103) {
                finish();
            } else {
                // Request 4 with a picked image URI first lets the dialog show it as pending;
                // PhotoUtil then handles the capture or crop and hands cropImagePath to the
                // dialog.
                if (requestCode == 4 && data.getData() != null) {
                    answerDialog.showPendingPhoto();
                }
                PhotoUtil.handleActivityResult(this, captureImagePath, cropImagePath, requestCode, resultCode, data, () -> {
                    answerDialog.setImage(cropImagePath);
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is then nulled, so no WebView
        // method may be called after this.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    public final void setCookies(String url, List<String> cookies) {
        // The sync manager instance must exist before sync() on versions before API 22; from API
        // 22 on, flush writes the cookies instead. A null list skips setting but still flushes.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

    }

    public class HelloWebViewClient extends WebViewClient {
        /**
         * The constructor is private, so only WebActivity can create this client.
         */
        private HelloWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 本校域名和打开时所给地址的域名之外的网站交给浏览器打开,不让它们调用jsMessage
            String host = Uri.parse(url).getHost();
            if (host != null && !host.equals(Uri.parse(AppUtil.getDomain(WebActivity.this)).getHost())
                    && !host.equals(Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Cookies are written again before each in-app navigation; returning true on both
            // paths keeps the WebView from loading the URL on its own.
            syncCookies();
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.getCookie(url);
            // Saved so that setUpView reloads this page, and the progress bar is hidden once any
            // page finishes.
            WebActivity.this.url = url;
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error is not loaded.
            handler.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results go to the PermissionHelper instance for this activity.
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUpContentView() {
        // The layout must contain the webview, ProgressBar and view ids that the fields above bind
        // to.
        setContentView(R.layout.other_activity_web);
    }

}
