/*
 * Share and note-taking helpers for an AppCompatActivity. showShareDialog builds a web share from
 * a ShareBean. On a successful share it maps the chosen platform to bean.terrace and reports it to
 * the server through shareRemote, while a copy action puts bean.typeid on the clipboard instead.
 * showDotInputDialog asks for a note and sends it with the room, sequence and time through
 * sendDot. Every outcome ends in a short toast posted to the activity's UI thread.
 */
package com.norsarel.ncrs.commonlib.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.ShareBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.norsarel.ncrs.commonlib.wieght.dialog.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.concurrent.ExecutionException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 工具类
 */
public class PcUtils {


    /**
     * 分享 2
     */
    public static void share2(AppCompatActivity context, ShareBean bean) {
        shareRemote(context, bean);
    }

    public static void shareRemote(AppCompatActivity context, ShareBean bean) {
        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the toast callbacks may touch the UI.
        ApiFactory.getInstance().getApi(HomeApi.class)
                .share(bean.type, bean.value, bean.title, bean.content, bean.terrace, bean.typeid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement result) {
                        showMessage(context, "分享成功");
                    }

                    @Override
                    public void onError(String message) {
                        showMessage(context, message);
                    }
                });
    }

    public static void showShareDialog(AppCompatActivity context, ShareBean bean) {
        ShareDialog dialog = new ShareDialog();
        // bean.typeid serves as the shared web link, and it is the same value that a copy action
        // puts on the clipboard.
        UMWeb weiXinShare = new UMWeb(bean.typeid);
        weiXinShare.setTitle(bean.title);
        if (!StringUtils.isEmpty(bean.img_url)) {
            // A one-element array lets the background lambda write the bitmap, since a captured
            // local variable must be effectively final.
            final Bitmap[] bitmap = {null};
            Thread thread = new Thread(() -> {
                try {
                    // Glide's blocking get() loads a 300x300 bitmap and must run off the main
                    // thread, hence the separate thread.
                    bitmap[0] = Glide.with(context).load(bean.img_url).asBitmap().into(300, 300).get();
                } catch (ExecutionException e) {
                    LogUtil.logError(e.getMessage());
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    LogUtil.logError(e.getMessage());
                    e.printStackTrace();
                }
            });
            thread.start();
            // Reads bitmap[0] as it is when this line runs, without waiting for the thread; if it
            // is still null, the thumbnail is built from the image URL.
            weiXinShare.setThumb(bitmap[0] != null ? new UMImage(context, bitmap[0]) : new UMImage(context, bean.img_url));
        }
        weiXinShare.setDescription(bean.content);
        dialog.webMedia = weiXinShare;
        dialog.shareListener = new ShareDialog.ShareListener() {
            @Override
            public void onShareResult(int type, SHARE_MEDIA share_media, String message) {
                // type is the dialog's result code: 0 cancelled, 1 shared, 2 copy link, -1 failed;
                // any other value shows nothing but is still logged below.
                switch (type) {
                    case 0:
                        //取消分享
                        showMessage(context, "您取消了分享");
                        break;
                    case 1:
                        // Platform codes stored for the server: WeChat 1, WeChat Moments 2, Sina
                        // Weibo 3, Qzone 4, QQ 5; any other platform leaves terrace unchanged.
                        switch (share_media) {
                            case WEIXIN:
                                bean.terrace = 1;
                                break;
                            case WEIXIN_CIRCLE:
                                bean.terrace = 2;
                                break;
                            case SINA:
                                bean.terrace = 3;
                                break;
                            case QZONE:
                                bean.terrace = 4;
                                break;
                            case QQ:
                                bean.terrace = 5;
                                break;
                            default:
                                break;
                        }
                        // The server is told only when there is a link id, but the success toast
                        // shows either way, and shareRemote later shows its own toast too.
                        if (!StringUtils.isEmpty(bean.typeid)) {
                            share2(context, bean);
                        }
                        //分享成功
                        showMessage(context, "分享成功");
                        break;
                    case 2:
                        copyToClipboard(context, bean.typeid);
                        showMessage(context, "复制成功");
                        break;
                    case -1:
                        showMessage(context, "分享失败了");
                        break;
                }
                LogUtil.logError("share===========" + message);
            }
        };
        if (dialog.isAdded()) {
            context.getSupportFragmentManager().beginTransaction().remove(dialog).commit();
        }
        dialog.showDialog(context.getSupportFragmentManager());
    }

    /**
     * Every user message in this class goes through here to showToast.
     */
    public static void showMessage(AppCompatActivity context, String message) {

        showToast(context, message);
    }

    public static void showDotInputDialog(AppCompatActivity activity, String roomId, String sequenceId, String hint, Long time) {
        InputDialog dialog = InputDialog.newInstance("打点记录", "", hint, "取消", "确定");
        dialog.showDialog(activity.getSupportFragmentManager());
        // The listener is set after the dialog is shown, and only the confirm action is handled
        // here.
        dialog.setInputListener(new InputDialog.InputListner() {
            @Override
            public void onConfirm(InputDialog dialog, String input) {
                // An empty note is not sent; only a prompt toast is shown.
                if (!StringUtils.isEmpty(input)) {
                    recordDot(activity, roomId, sequenceId, input, time);
                } else {
                    showMessage(activity, "请输入需要记录的笔记~");
                }
            }
        });
    }

    /**
     * Forwards to sendDot, which makes the server call.
     */
    public static void recordDot(AppCompatActivity context, String roomId, String sequenceId, String input, Long time) {
        //1.调用接口
        sendDot(context, roomId, sequenceId, input, time);

    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String typeid) {
        //获取系统剪切板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's current text with the link id.
        clipboard.setText(typeid);
    }


    public static void sendDot(AppCompatActivity context, String roomId, String sequenceId, String input, Long time) {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .dot(roomId, sequenceId, input, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement result) {
                        showMessage(context, "打点成功");
                    }

                    @Override
                    public void onError(String message) {
                        showMessage(context, message);
                    }

                });
    }


    public static void showToast(AppCompatActivity context, String message) {
        // Posting through runOnUiThread lets this be called from any thread; on the UI thread it
        // runs at once.
        context.runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
