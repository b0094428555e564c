/*
 * Handles callbacks from the push SDK, mainly pass-through messages. onReceiveMessageData keeps
 * the callback's Context in the context field, acknowledges the message and hands its text to
 * dispatchPayload. dispatchPayload reads the integer code field and then does one of three things:
 * it posts a status-bar notification for code 0, opens the LoginOutDialog activity for code 2, or
 * ignores the message. Notification building shares state across calls. The NotificationManager is
 * fetched once and kept, and notificationId grows by one per notification, so each notification
 * gets its own id and click intent. The client id is saved to SpUtil under CLIENTID, and the
 * remaining callbacks only log or do nothing.
 */
package com.calneza.fwclass.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.bean.NoticeMessageBean;
import com.calneza.fwclass.bean.OutLoginBean;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.weight.dialog.LoginOutDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推消息推送 继承GTIntentService用来响应 PushManager 的事件
 */
public class MyService extends GTIntentService {
    ///通知管理器
    public NotificationManager notificationManager;

    ///上下文
    public Context context;

    ///通知id
    public int notificationId = 1;

    /**
     * Nothing is done with the service process id.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {

        // The client id is logged at error level and then stored in SpUtil under CLIENTID.
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // 将cid保存起来
        SpUtil.getInstance(context).putString("CLIENTID", clientid);

    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        // The context is kept in a field because showNoticeNotification and showLoginOutDialog
        // build their intents from this.context, so this assignment has to happen before
        // dispatchPayload runs.
        this.context=context;
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // The payload bytes are decoded with the platform default charset, and that text is what
        // dispatchPayload parses.
        String data = new String(payload);

        //第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The acknowledgement result is only logged, and a failed feedback call does not stop the
        // payload from being handled.
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "c -> " + "appid = " + appid
                + "\ntaskid = " + taskid
                + "\nmessageid = " + messageid
                + "\npkg = " + pkg
                + "\ncid = " + cid
                + "\nPayloadId = " + msg.getPayloadId());

        Log.d("GTIntentService", "receiver payload = " + data);
        ///处理透传消息
        dispatchPayload(data);

        Log.d("GTIntentService", "----------------------------------------------------------------------------------------------");
    }

    /**
     * 关于初步处理推送消息方法
     * @param data 个推平台推过来的json消息
     */
    public final void dispatchPayload(String data) {

        //1.先解析Json数据
        try {
            // The payload is parsed once with org.json only to read code, then parsed again by
            // Gson into the matching bean. A payload that is not a JSON object, or whose code is
            // missing or not an integer, throws JSONException and is dropped after the stack trace
            // is printed.
            JSONObject jsonObject = new JSONObject(data);
            // The int code is turned into a string so the switch can match string labels; for
            // example a payload with code 2 gives "2" and takes the login dialog branch.
            String code = jsonObject.getInt("code") + "";

            Gson gson = new GsonBuilder().create();

            switch (code) {
                case "0":
                    ///接收普通的通知
                    NoticeMessageBean msg = gson.fromJson(data, NoticeMessageBean.class);
                    showNoticeNotification(msg);
                    break;
                case "1":
                    ///不处理
                    break;
                case "2":
                    ///异地登录同一账号
                    OutLoginBean outLoginBean = gson.fromJson(data, OutLoginBean.class);
                    showLoginOutDialog(outLoginBean);
                    break;
                default:
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 在通知栏显示普通的推送消息
     */
    public final void showNoticeNotification(NoticeMessageBean msg) {

        // The manager is looked up on first use and then reused. showNotification and
        // ensureNotificationChannel call it without a lookup of their own, so this method has to
        // run before them.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        ///设置点击事件：用 WebActivity 展示
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", msg.data.url);

        ///当url为空时，设置默认的地址
        if (StringUtils.isEmpty(msg.data.url)) {
            // When url is empty, the extra set just above is replaced with the domain stored by
            // AppUtil followed by Env.NOTICE_PATH.
            intent.putExtra("url", AppUtil.getDomain(context) + Env.NOTICE_PATH);
        }

        //1.使用延时意图, 因为点击通知的时候有可能会去延迟开启一个意图去做一些工作
        //参数2:请求码, 每条通知各用一个, 否则所有通知共用一个意图, 都打开最后一条的地址
        //参数3:要开启意图动作
        //参数4:标志位
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        //2.通知的创建，8.0及以上需指定通道

        NotificationCompat.Builder mBuilder ;
        // On O and above the builder is tied to the notice channel, which showNotification creates
        // before posting; older versions use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(context, "notice");
        }else{
            mBuilder = new NotificationCompat.Builder(context);

        }
        //设置系统当前的时间
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentTitle(msg.data.title)
                .setContentText(msg.data.content)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)//点击消息之后消失
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_SOUND) //设置消息的默认铃声和震动
                .setSmallIcon(R.mipmap.ic_launcher);

        //3.通知的展示
        showNotification(mBuilder);

    }

    /**
     * 展示通知
     */
    public final void showNotification(NotificationCompat.Builder builder) {

        // Precondition: notificationManager must already be set, which showNoticeNotification
        // does, because this method never fetches it itself.
        Notification notification;

        //由于api的不同 同一个方法经过了优化 可以通过判断api来解决
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        //创建通道：聊天消息和通知
        ensureNotificationChannel("message", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
        // Both channels are created before every notify. On O and above, creating an existing id
        // again does not duplicate the channel, and notice has to exist before notify for the
        // notification to appear.
        ensureNotificationChannel("notice", "通知", NotificationManager.IMPORTANCE_HIGH);

        //4.通知管理者展示通知, 参数1:当前通知的id
        //需要每一次展示通知的id都是唯一的, 否则之前的展示的通知会被覆盖掉
        notificationId++;
        // The counter is bumped before notify, so the PendingIntent made earlier used the old
        // value. Starting from 1, the first notification uses request code 1 and id 2, and the
        // next uses request code 2 and id 3. The counter belongs to this service instance, so a
        // new instance starts again from 1.
        notificationManager.notify(notificationId, notification);

    }

    /**
     * 创建notification channel，8.0上使用用于显示通知消息
     *
     * @param channelId
     */
    public final void ensureNotificationChannel(String channelId, String channelName, int importance) {

        //在8.0上需要创建channel,而且是必须类型，不然通知是不会显示出来的，适配8.0的最简操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On O and above, sound and vibration come from the channel. setSound(null, null) with
            // vibration enabled therefore gives a vibrating, silent alert whatever the builder's
            // defaults say.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(false);  //灯光
            channel.setShowBadge(false);  //显示角标
            channel.enableVibration(true);  //震动
            channel.setSound(null,null);
            // VISIBILITY_SECRET keeps these notifications off a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET); //设置锁屏显示

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 显示在线登录弹窗
     * @param outLoginBean
     */
    public final void showLoginOutDialog(OutLoginBean outLoginBean) {

        // The dialog is an activity started from the service context, which has no task of its
        // own, so FLAG_ACTIVITY_NEW_TASK is needed. The title, content and time from the bean's
        // data travel as extras.
        Intent intent = new Intent(context, LoginOutDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", outLoginBean.data.title);
        intent.putExtra("content", outLoginBean.data.content);
        intent.putExtra("time", outLoginBean.data.time);
        context.startActivity(intent);

    }


    // 在线状态回调
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {


    }

    /**
     * 当收到通知的时候回调
     * @param context
     * @param gtNotificationMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

        // Notifications shown by the SDK itself only have their fields logged here; nothing is
        // stored or displayed.
        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String cid = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();

        Log.d("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    /**
     * 点击通知的回调
     * @param context
     * @param gtNotificationMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

        // Clicks on SDK-shown notifications are only logged; no screen is opened for them here.
        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String cid = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();

        Log.d("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    /**
     * 个推的命令处理消息
     * @param context
     * @param gtCmdMessage
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
