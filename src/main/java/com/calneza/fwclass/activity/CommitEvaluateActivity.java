/*
 * Screen for posting a text review of one class. On start it reads a classroom id and a detail id
 * from the launching intent and asks the presenter for the class detail. When the ClassDetailBean
 * callback arrives, it fills in the image, title and price. Submitting sends the detail id and the
 * text to addComment; on success the screen returns RESULT_OK with its launching intent and
 * closes.
 */
package com.calneza.fwclass.activity;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.ClassDetailBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.PicUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommitEvaluateActivity extends BaseActivity<HPresenter, HMode> implements HContract.View<ClassDetailBean> {


    @BindView(R.id.et_evaluate)
    public EditText et_evaluate;
    @BindView(R.id.iv_img)
    public ImageView iv_img;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_price)
    public TextView tv_price;

    public String classroomId, detailId;
    /** Set while a comment is being posted, so a second tap does not post it again. */
    public boolean committing;


    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_commit_evaluate);
        // ADJUST_RESIZE makes the window resize above the soft keyboard instead of being covered
        // by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setUpView() {
        // The two extras use the keys 'classroomId' and 'detailid' exactly as written. classroomId
        // feeds the detail request, and detailId feeds the comment request.
        classroomId = getIntent().getStringExtra("classroomId");
        detailId = getIntent().getStringExtra("detailid");

        mPresenter.getClassRoom(classroomId);
    }

    @Override
    public void setUpData() {


    }


    @OnClick({R.id.return_back, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.tv_commit://提交评论
                submitEvaluate();
                break;


        }
    }

    @Override
    public void onNetSucess(ClassDetailBean classDetailBean) {
        PicUtils.loadImage(this, iv_img, classDetailBean.img);
        tv_title.setText(classDetailBean.title);
        // origin_price is shown as-is after the currency sign, with no formatting.
        tv_price.setText("￥" + classDetailBean.origin_price);
    }

    @Override
    public void onNetFaild(String result) {
        showToast(result);
    }


    public final void submitEvaluate() {

        String content = et_evaluate.getText().toString();

        // Only empty text is rejected: the hint toast is shown and nothing is sent.
        if (StringUtils.isEmpty(content)) {
            showToast("请对课程内容和教师授课进行评价吧~");
            return;
        }
        // The guard is checked after the empty check, so an empty submission never sets
        // committing.
        if (committing) return;
        committing = true;

        ApiFactory.getInstance().getApi(HomeApi.class).addComment(detailId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        // Reset on error so the user can retry. On success the flag is left set
                        // because the screen finishes.
                        committing = false;
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        setResult(Activity.RESULT_OK, getIntent());
                        showToast("提交成功");
                        finish();

                    }
                });


    }


}
