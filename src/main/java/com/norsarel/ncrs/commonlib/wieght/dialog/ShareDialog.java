/*
 * Shows a bottom sheet of share targets. Each click on a platform calls share, which asks for
 * READ_EXTERNAL_STORAGE and, once it is granted, sends every non-null media field through the
 * share SDK. umShareListener turns the SDK callbacks into ShareListener result codes. The QR
 * option reports code 2 directly. The caller sets the media fields and shareListener before
 * showing the sheet, and every click dismisses it.
 */
package com.norsarel.ncrs.commonlib.wieght.dialog;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norsarel.ncrs.commonlib.R;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * 提供友盟分享
 */
public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Looked up in initView; this class uses no ButterKnife bindings.
     */
    public TextView cancelView;
    public LinearLayout wechatView;
    public LinearLayout wxCircleView;
    public LinearLayout qqView;
    public LinearLayout qzoneView;
    public LinearLayout sinaView;
    public LinearLayout qrView;


    /**
     * The share callbacks check this for null, but the QR option calls it directly, so it must be
     * set whenever that option can be clicked.
     */
    public ShareListener shareListener;


    /**
     * The caller sets any subset of these. share sends one separate action per non-null field, so
     * two set fields produce two shares to the same platform, and the listener is called once for
     * each.
     */
    public UMWeb webMedia;
    public UMImage imageMedia;
    public UMusic musicMedia;
    public UMVideo videoMedia;

    /**
     * resultCode: 1 success, -1 error, 0 cancel, 2 QR code selected
     */
    public interface ShareListener {
        void onShareResult(int resultCode, SHARE_MEDIA platform, String errorMsg);
    }

    /**
     * Runs at the end of onCreateDialog, after contentView has been inflated.
     */
    @Override
    public void initView() {

        cancelView = (TextView) contentView.findViewById(R.id.cancel_action);
        wechatView = (LinearLayout) contentView.findViewById(R.id.wechat);
        wxCircleView = (LinearLayout) contentView.findViewById(R.id.wxcircle);
        qqView = (LinearLayout) contentView.findViewById(R.id.qq);
        qzoneView = (LinearLayout) contentView.findViewById(R.id.qzone);
        sinaView = (LinearLayout) contentView.findViewById(R.id.sina);
        qrView = (LinearLayout) contentView.findViewById(R.id.qr);

        qrView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        wxCircleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
    }

    /**
     * Together with the base's full-width layout, this places the sheet along the bottom edge of
     * the screen.
     */
    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Maps SDK outcomes to the codes 1 for a result, -1 for an error and 0 for a cancel; onStart
     * reports nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareListener != null) {
                shareListener.onShareResult(1, share_media, null);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
           if (shareListener != null) {
                // A null throwable yields the fixed message; a throwable whose own message is null
                // passes null.
                shareListener.onShareResult(-1, share_media, throwable == null ? "unkonw error" : throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (shareListener != null) {
                shareListener.onShareResult(0, share_media, null);
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Cancel does nothing here beyond the dismiss below.
        if (v.getId() == R.id.cancel_action) {
//            取消
        } else {
            if (v.getId() == R.id.wechat) {
               share(SHARE_MEDIA.WEIXIN);
            } else if (v.getId() == R.id.wxcircle) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v.getId() == R.id.qq) {
                share(SHARE_MEDIA.QQ);
            } else if (v.getId() == R.id.qzone) {
                share(SHARE_MEDIA.QZONE);
            } else if (v.getId() == R.id.sina) {
                share(SHARE_MEDIA.SINA);
            } else if (v.getId() == R.id.qr) {
             shareListener.onShareResult(2,null,null);
            }
        }
        // Runs for every click, including cancel and QR, so the sheet closes as soon as any option
        // is chosen.
        dismiss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public int getDialogTheme() {
        return Theme.selectStyle;
    }

    public final void share(final SHARE_MEDIA platform){
        // Sharing only starts once READ_EXTERNAL_STORAGE is granted. The sheet closes right after a
        // choice, so the request goes out from its activity, which forwards the answer and shares.
        final FragmentActivity activity = getActivity();
        // The activity is captured before dismiss detaches the fragment, so the grant callback can
        // still build share actions with it.
        PermissionHelper.getInstance(activity).requestPermissions("请授予权限，否则无法使用", new PermissionHelper.PermissionListener() {
                    @Override
                    public void onGranted(String... permission) {
                        // Each media type is checked and shared on its own, without else, so any
                        // combination is sent.
                        if (ShareDialog.this.webMedia != null) {
                            new ShareAction(activity).withMedia(ShareDialog.this.webMedia)
                                    .setPlatform(platform)
                                    .setCallback(umShareListener).share();
                        }
                        if (ShareDialog.this.imageMedia != null) {
                            new ShareAction(activity).withMedia(ShareDialog.this.imageMedia)
                                    .setPlatform(platform)
                                    .setCallback(umShareListener).share();
                        }
                        if (ShareDialog.this.musicMedia != null) {
                            new ShareAction(activity).withMedia(ShareDialog.this.musicMedia)
                                    .setPlatform(platform)
                                    .setCallback(umShareListener).share();
                        }
                        if (ShareDialog.this.videoMedia != null) {
                            new ShareAction(activity).withMedia(ShareDialog.this.videoMedia)
                                    .setPlatform(platform)
                                    .setCallback(umShareListener).share();
                        }
                    }

                    @Override
                    public void onDenied(String... permission) {
                        // The message stays empty if READ_EXTERNAL_STORAGE is not among the denied
                        // permissions, and the toast then shows empty text.
                        String message = "";
                        for (String p : permission) {
                            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)) {
                                message = "文件读取权限被禁止,部分功能可能无法正常工作.";
                            }
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
