/*
 * Downloads an APK through the system DownloadManager, shows progress, and hands the finished file
 * to the package installer. startDownload first checks that the system downloads provider is
 * enabled, and offers its settings screen if it is not. Otherwise it enqueues a request into the
 * public Downloads folder and registers two listeners: a ContentObserver for progress and a
 * receiver for ACTION_DOWNLOAD_COMPLETE. The observer turns byte counts into a percentage and
 * posts it to the handler, which updates the dialog. The receiver calls checkStatus, which
 * installs the file or reports failure. downloadId, fileName, mode and downloadManager are set by
 * startDownload and read by these callbacks, so startDownload must run before either fires.
 */
package com.calneza.fwclass.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.weight.dialog.DownloadDialog;

import java.io.File;

public class DownloadUtils {

    public Context context;
    public DownloadDialog downloadDialog;
    public DownloadManager downloadManager;
    /**
     * Id returned by enqueue; checkStatus and the observer filter their queries by it, so only the
     * most recently started download is tracked.
     */
    public long downloadId;
    /**
     * Static holder of the shared instance; it keeps the first Context passed in reachable until
     * release() sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static DownloadUtils instance;
    /** 1弹出dialog */
    public int mode;
    public ProgressDialog progressDialog;
    /**
     * Name under the public Downloads folder; set by startDownload and replaced in checkStatus
     * with the name actually saved.
     */
    public String fileName;
    /**
     * Double-checked creation: once an instance exists the context argument is ignored, so callers
     * keep getting the first context until release().
     */
    public static DownloadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadUtils.class) {
                if (instance == null) {
                    instance = new DownloadUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * The DownloadDialog is non-cancelable, so only code closes it: the handler at 100%, or
     * checkStatus on success or failure.
     */
    public DownloadUtils(Context context) {
        this.context = context;

        /*自定义下载加载条*/
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this.context, "晨光学苑正在更新");
            downloadDialog.setCancelable(false);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }

    /**
     * Registered in startDownload; checkStatus queries only downloadId, so the status it reads is
     * always that of this object's download.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 检查Apk下载的安装情况
            checkStatus();
        }
    };

    /**
     * 安装apk
     */
    public final void installApk() {
        // Rebuilds the path from the public Downloads folder and fileName, matching the
        // destination given to the request.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        /*7.0及以上通过FileProvider提供文件*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.calneza.fwclass.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 开始下载
     *
     * @param downloadUrl 下载地址
     */
    public void startDownload(String downloadUrl, String name, int mode) {
        // Stored before the enabled check, so it is updated even when no download starts.
        this.mode = mode;
        // The three disabled states of the downloads provider package block the download; default
        // or enabled states go on to enqueue.
        int ApplicationEnabledSetting = context.getPackageManager()
                .getApplicationEnabledSetting("com.android.providers.downloads");
        if (ApplicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || ApplicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || ApplicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            // 下载器被禁止了
            AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Tries that package's app-details screen first and falls back to the
                            // general application list when no activity handles it.
                            try {
                                // 开启设置页面
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:com.android.providers.downloads"));
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                context.startActivity(intent);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        } else {
            // fileName is only set on this branch, so a blocked attempt leaves the previous name
            // in place.
            fileName = name;
            // 创建下载任务,downloadUrl就是下载链接
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl.trim()));
            request.setAllowedOverRoaming(false);

            // The notification is shown while running and stays after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // 设置通知栏的标题和描述
            request.setTitle("晨光学苑");
            request.setDescription("正在下载中...");
            request.setVisibleInDownloadsUi(true);

            // sdcard的目录下的download文件夹,必须设置
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

            // Mode 1 shows a ProgressDialog in addition to the DownloadDialog.
            if (mode == 1) {
                toggleProgressDialog(true, "正在下载中...");
            }

            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // 添加一个下载任务
            downloadId = downloadManager.enqueue(request);
            // A null Handler makes onChange run on a binder thread, which is why the observer
            // posts results to the handler instead of touching the dialog.
            observer = new DownloadChangeObserver(null);
            // notifyForDescendants is true, so a change to any row under my_downloads triggers
            // onChange; the observer narrows it to downloadId.
            context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                    true, observer);
            downloadDialog.show();
            context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    }

    /**
     * Built with the looper of the thread that constructs this object, so dialog updates run
     * there. Message 1 carries an Integer percent; at 100 the dialog is closed and the observer
     * unregistered, so later row updates stop posting.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int rate = (int) msg.obj;
                    downloadDialog.setProgress(rate);
                    if (rate == 100) {
                        downloadDialog.dismiss();
                        context.getContentResolver().unregisterContentObserver(observer);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 查看是否正确下载，进行安装
     */
    public final void checkStatus() {
        // downloadManager is only assigned in startDownload, so calling this before a download is
        // enqueued fails on a null reference.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // PAUSED falls through to PENDING; both leave everything unchanged.
                case DownloadManager.STATUS_PAUSED:

                case DownloadManager.STATUS_PENDING:
                    break;
                // In mode 1 a running download re-shows the ProgressDialog.
                case DownloadManager.STATUS_RUNNING:
                    if (mode == 1) {
                        toggleProgressDialog(true, "正在下载中...");
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    downloadDialog.dismiss();
                    // 同名文件（如上次的更新包）已存在时，下载管理器会改名保存
                    fileName = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getLastPathSegment();
                    // 下载完成，安装APK
                    installApk();
                    // Mode 1 casts context to MainActivity, so any other context type throws
                    // ClassCastException here.
                    if (mode == 1) {
                        toggleProgressDialog(false, "下载成功");
                        ((MainActivity)context).finish();
                    }

                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    downloadDialog.dismiss();

                    // Unregistered here because a failed download never makes the handler see
                    // 100%.
                    context.getContentResolver().unregisterContentObserver(observer);
                    if (mode == 1) {
                        toggleProgressDialog(false, "下载失败");
                        ((MainActivity)context).finish();
                    }
                    break;
            }
        }
        // Runs whether or not a row was found, so the cursor is closed on every path.
        c.close();
    }

    /**
     * 释放单例，下次getInstance时用新的context
     */
    public void release() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        instance = null;
    }

    /**
     * Holds only the latest observer; each startDownload replaces it.
     */
    public DownloadChangeObserver observer;

    public class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);

            if (c != null && c.moveToFirst()) {
                int totalColumn = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int currentColumn = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                // Sizes are read as int. The total is the declared size of the download, which may
                // not be known early on.
                int total = c.getInt(totalColumn);
                int current = c.getInt(currentColumn);
                // Example: 512 of 2048 bytes gives round(0.25 × 100) = 25. A total of 0 makes the
                // float division NaN or Infinity, which Math.round turns into 0 or
                // Integer.MAX_VALUE.
                int progress = Math.round(current * 1.0f / total * 100);
                Message msg = handler.obtainMessage(1);
                msg.obj = progress;
                // Posting hands the value to the handler's thread instead of touching UI from the
                // observer callback.
                handler.sendMessage(msg);
            }
            if (c != null) c.close();
        }
    }

    /**
     * The dialog is created once and reused, and hintMsg is only applied at creation. Later show
     * calls keep the first message, and hide calls ignore hintMsg entirely.
     */
    public void toggleProgressDialog(boolean isShow, String hintMsg) {
        // 显示加载条
        if (isShow) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(hintMsg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
            // The window type is reset to TYPE_APPLICATION on every show.
            progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            progressDialog.show();
        } else {
            if (!isShow) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
