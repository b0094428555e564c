/*
 * Lets the signed-in user view and edit their profile: nickname, gender and avatar. The user is
 * read from UserManager in setUpView, which must run before setUpData because setUpData reads that
 * same object. Name and gender edits go through the presenter's updateUserinfo and return in
 * onNetSucess, which refreshes the labels and posts a UserInfoEvent. An avatar change runs through
 * a permission request, camera or album, the photo result in onActivityResult, and then
 * uploadAvatar, which posts the same event once the server returns an image URL.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.PhotoUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StorageUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.LabelTextView;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.UserInfoEvent;
import com.umeng.socialize.UMShareAPI;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.weight.AvatarImageView;
import com.calneza.fwclass.weight.dialog.PhotoChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonActivity extends BaseActivity<HPresenter, HMode> implements
        HContract.View<JsonElement> {

    @BindView(R.id.av_photo)
    AvatarImageView av_photo;
    @BindView(R.id.lt_name)
    LabelTextView lt_name;
    @BindView(R.id.lt_sex)
    LabelTextView lt_sex;
    @BindView(R.id.lt_grade)
    LabelTextView lt_grade;
    @BindView(R.id.lt_mobile)
    LabelTextView lt_mobile;
    /**
     * Cached in setUpView and read by every dialog callback; an edit writes its nickname or gender
     * back, so the next edit sends the other value as it now is.
     */
    private User user;
    private ArrayList<String> gradeList;//年级列表
    //照片
    //调用系统相机拍摄
    private String photoCapturePath;
    //照片剪切路径
    private String cropPath;
    /**
     * Created in setUpData; requestPermission relies on it, so no permission can be requested
     * before setUpData has run.
     */
    private PermissionHelper permissionHelper;

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_person);
    }

    @Override
    public void setUpData() {
        PicUtils.loadImageOrDefault(this, av_photo, user.img);
        lt_name.setText(user.nickname);
        lt_mobile.setText(user.tel);
        lt_sex.setText(user.gender_str);
        Date date = new Date();
        // Both paths share one timestamp, e.g. <millis>captrue.jpg and <millis>crop.jpg, so a
        // capture and its crop stay paired and each visit to the screen gets fresh file names.
        photoCapturePath = new File(StorageUtil.getPicturesDirectory(this), date.getTime() + "captrue.jpg").getPath();
        cropPath = new File(StorageUtil.getPicturesDirectory(this), date.getTime() + "crop.jpg").getPath();

        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void setUpView() {
        user = UserManager.getInstance().getUser();
        gradeList = AppUtil.getGradeList();
        //设置默认显示
        lt_grade.setText(user.grade);
        if (!StringUtils.isEmpty(user.grade)) {
            gradeList.indexOf(user.grade);
        }
        // Only the stored string "0" hides the name row; a missing value or any other string
        // leaves it visible and editable.
        String change_name = SpUtil.getInstance(this).getString("IS_CHANGE_NICKNAME");
        if ("0".equals(change_name)) {//不能修改名字
            lt_name.setVisibility(View.GONE);
        } else {
            lt_name.setVisibility(View.VISIBLE);
        }
    }

    private void showSexDialog() {
        AppUtil.showPhotoChooseDialog(getSupportFragmentManager(), "男", "女", false, new PhotoChooseDialog.ChooseListener() {
            @Override
            public void onChoose(int position) {
                // Position 0 maps to 男 with gender 0, 1 to 女 with gender 1, and any other position
                // to 未设置 with gender 2; the label changes at once, before the server answers.
                String sex = "";
                int gender = 0;
                switch (position) {
                    case 0:
                        sex = "男";
                        gender = 0;
                        break;
                    case 1:
                        sex = "女";
                        gender = 1;
                        break;
                    default:
                        sex = "未设置";
                        gender = 2;
                        break;
                }
                lt_sex.setText(sex);
                user.gender = gender;
                // Sends the cached nickname, so only the gender changes on the server.
                mPresenter.updateUserinfo(user.nickname, gender);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI before PhotoUtil sees them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Whenever PhotoUtil calls onUpload, the image at cropPath is the one uploaded, whether it
        // came from the camera or the album.
        PhotoUtil.handleActivityResult(this, photoCapturePath, cropPath, requestCode, resultCode, data, new PhotoUtil.UploadListener() {
            @Override
            public void onUpload() {
                uploadAvatar(cropPath);
            }
        });
    }

    @OnClick({R.id.return_back, R.id.rl_photo,
            R.id.lt_name, R.id.lt_sex, R.id.lt_grade, R.id.lt_mobile})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.lt_name:
                // The dialog opens with the current label text filled in; confirming sends the
                // typed name together with the cached gender.
                AppUtil.showInputDialog(getSupportFragmentManager(), "编辑用户名", "", lt_name.getText().toString(), "取消", "确定", new InputDialog.InputListner() {
                    @Override
                    public void onConfirm(InputDialog dialog, String edit) {
                        mPresenter.updateUserinfo(edit, user.gender);
                    }
                }, null);
                break;
            case R.id.lt_sex:
                showSexDialog();
                break;
            // Grade and mobile rows are registered for clicks but do nothing when tapped.
            case R.id.lt_grade:
                break;
            case R.id.lt_mobile:
                break;
            case R.id.rl_photo:
                showPhotoChooseDialog();
                break;
        }
    }

    private void showPhotoChooseDialog() {
        // Positions 0 and 1 lead to the camera and the album through requestPermission; any other
        // position is ignored.
        AppUtil.showPhotoChooseDialog(getSupportFragmentManager(), "", "", false, new PhotoChooseDialog.ChooseListener() {
            @Override
            public void onChoose(int position) {
                switch (position) {
                    case 0:
                        requestPermission(0, "android.permission.CAMERA");
                        break;
                    case 1:
                        requestPermission(1, "android.permission.WRITE_EXTERNAL_STORAGE");
                        break;
                }
            }
        });
    }

    /**
     * 0：相机
     * 1：相册
     */
    private void requestPermission(final int requestCode, String... permissions) {
        // requestCode is captured only for this callback and picks the action once permission is
        // granted: 0 takes a photo into photoCapturePath, 1 opens the album.
        permissionHelper.requestPermissions("请授予权限，否则无法使用", new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted(String... permission) {
                switch (requestCode) {
                    case 0:
                        PhotoUtil.takePhoto(PersonActivity.this, photoCapturePath);
                        break;
                    case 1:
                        PhotoUtil.openAlbum(PersonActivity.this);
                        break;
                }
            }

            @Override
            public void onDenied(String... permission) {
                // The toast shows whichever message the loop assigned last, and the text stays
                // empty if nothing was assigned.
                String permission_info = "";
                for (String permissionItem : permission) {
                    if (permissionItem == "android.permission.WRITE_EXTERNAL_STORAGE") {
                        permission_info = "存储权限被禁止,部分功能可能无法正常工作";
                    } else if (permissionItem == "android.permission.CAMERA") {
                        permission_info = "相机权限被禁止,部分功能可能无法正常工作.";
                    }
                }
                Toast.makeText(PersonActivity.this, permission_info, Toast.LENGTH_SHORT).show();
            }
        }, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system's permission results to the helper that asked, so that its listener
        // opens the camera or the album; nothing else handles them in this class.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNetSucess(JsonElement bean) {
        // Serves both name and gender updates, so it reads both fields from the response and
        // rewrites both labels.
        handProgressbar(false);
        showToast("修改成功");
        try {
            // A response missing nickname or gender_str throws JSONException, which skips the
            // label updates and the event after the success toast has already been shown.
            JSONObject dataJson = new JSONObject(bean.toString());
            String nickname = dataJson.getString("nickname");
            String sex = dataJson.getString("gender_str");
            lt_name.setText(nickname);
            user.nickname = nickname;
            lt_sex.setText(sex);

            // Posted only after both labels are set, telling listeners that the user info has
            // changed.
            RxBus.getInstance().post(new UserInfoEvent(true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetFaild(String message) {
        showToast(message);
    }

    private void uploadAvatar(String filePath) {
        RequestBody body = null;
        // A null path leaves body null, and the method then returns without sending anything.
        if (filePath != null && filePath != "") {
            File file = new File(filePath);
            body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        }
        if (body == null) {
            return;
        }
        // The file is sent under the form field "value" with the fixed file name avart.png,
        // whatever the real image format is.
        MultipartBody.Part part = MultipartBody.Part.createFormData("value",
                "avart.png", body);
        mModel.upload(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        try {
                            JSONObject dataJson = new JSONObject(bean.toString());
                            // The server returns the image URL under "value"; an empty URL leaves
                            // the avatar unchanged and posts no event.
                            String url = dataJson.getString("value");
                            if (!StringUtils.isEmpty(url)) {
                                PicUtils.loadImageUncached(PersonActivity.this, av_photo, url);

                                RxBus.getInstance().post(new UserInfoEvent(true));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
