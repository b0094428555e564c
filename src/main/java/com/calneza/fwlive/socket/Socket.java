/*
 * Connects over OkSocket TCP to a live-room chat server and turns its JSON frames into events
 * emitted through the inherited Emitter. Outgoing frames are built by enCodeJson as head {command,
 * msgId} plus body and sent as MsgDataBean. Incoming frames pass from the adapter's
 * onSocketReadResponse to getMessage, then by command through paserData to handlers that emit UI
 * events and mostly answer with an "…Ack" whose body is result success. Login runs in order: on
 * connect, enterGroup (or enterRecord when a record id exists) is sent. Its enterGroupAck fills
 * uid, role, avatar and sign, sets connected and requests getRoomInfo. That reply fills roomInfo,
 * which roomNum later reads.
 */
package com.calneza.fwlive.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.bean.MsgDataBean;
import com.calneza.fwlive.bean.PublishBean;
import com.calneza.fwlive.bean.PulseData;
import com.calneza.fwlive.bean.RoomInfo;
import com.calneza.fwlive.socket.emitter.Emitter;
import com.calneza.fwlive.thread.EventThread;
import com.calneza.fwlive.utils.AppUtil;
import com.calneza.fwlive.utils.LiveEngine;
import com.calneza.fwlive.utils.LogUtil;
import com.calneza.fwlive.utils.ZLibUtils;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Socket extends Emitter {

  public int CODE = 0;
  public static final String TAG = "Socket";
  public Context mContext;
  /**
   * 整个连接的参数配置类
   */
  public ConnectionInfo mInfo;
  /**
   * 一个连接的各方面参数配置项
   */
  public OkSocketOptions mOkOptions;
  public IConnectionManager mManager;

  public String uid;//当前用户id
  public String role;//当前角色
  public String avatar;//头像
  /**
   * Sign flag copied from a successful enterGroupAck.
   */
  public int sign;//签到标志
  public boolean isRecord;
  public RoomInfo roomInfo;
  public Gson gson;

  /**
   * Volatile because it is read from other threads; true only after a successful enterGroupAck,
   * false after any disconnect.
   */
  public volatile boolean connected;


  /**
   * Local chat-ban state, 1 banned and 0 allowed; getRoomInfoAck compares the server value against
   * it so ban_chat or unban_chat is emitted only on a change.
   */
  public int forbid;


  public final int RECONNETNUM = 10;
  /**
   * Reconnect attempts since the last successful connection, capped by RECONNETNUM.
   */
  public int recountNum;

  public LoginInfo loginInfo;
  public PulseData pulseData;
  public List<Chat> chats;
  public Socket(String ip,int port,LoginInfo loginInfo) {
    this.loginInfo = loginInfo;
    initManager(ip,port);
  }
  //init socket
  private void initManager(String url,int port){
    mContext = LiveEngine.getInstance().getContext();

    // A Handler built with no Looper binds to the current thread's Looper, so the constructor must
    // run on a thread that has one; every adapter callback is posted to it.
    final Handler handler = new Handler();
    mInfo = new ConnectionInfo(url,port);

    OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
    // Library reconnection is off; onSocketDisconnection reconnects by hand instead.
    builder.setReconnectionManager(new NoneReconnect());
    builder.setConnectTimeoutSecond(10);
    // 2 * 60 * 1000 = 120000 ms between heartbeats.
    builder.setPulseFrequency(2 * 60 * 1000L);
    builder.setCallbackThreadModeToken(new OkSocketOptions.ThreadModeToken() {
      @Override
      public void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable) {
        handler.post(runnable);
      }
    });
    mOkOptions = builder.build();

    mManager = OkSocket.open(mInfo).option(mOkOptions);
    mManager.registerReceiver(adapter);
  }
  public SocketActionAdapter adapter = new SocketActionAdapter(){


    //连接成功
    @Override
    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
      // Opening the same ConnectionInfo again yields this connection's manager, so the heartbeat
      // set here is the one connect() created.
      PulseManager pulseManager = OkSocket.open(info).getPulseManager();
      pulseManager.setPulseSendable(pulseData);
      pulseManager.pulse();
      recountNum = 0;
      // An empty record id means a live room; otherwise the playback path runs, and enterRecord
      // sets isRecord.
      if (StringUtils.isEmpty(loginInfo.getRecordId())){
        enterGroup();
      } else {
        enterRecord();
      }

    }

    //连接失败
    @Override
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
      toastOnUiThread("连接失败，请检测网络");
    }

    //连接断开
    @Override
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
      // A non-null exception marks an abnormal drop. In live mode recountNum 0 through 9 each
      // trigger a reconnect, so ten attempts are made before the error toast appears; playback
      // mode never reconnects.
      if (e != null) {
        if (!isRecord){
          if (recountNum < RECONNETNUM){
            connect();
            recountNum++;
          } else if (!isRecord){
            toastOnUiThread("异常断开:"+e.getMessage());
          }
        }
      } else {
        toastOnUiThread("服务器正常断开");
      }
      // Cleared even when a reconnect was just started; only a later enterGroupAck sets it true
      // again.
      connected = false;
    }

    //收到数据
    @Override
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
      String str = new String(data.getBodyBytes(),Charset.forName("utf-8"));
      LogUtil.e("onSocketReadResponse=="+str);
      // "hi" is the heartbeat reply; feeding the pulse manager resets its missed-pulse count, and
      // anything else is treated as a JSON frame.
      if (mManager != null && "hi".equals(str)){
        mManager.getPulseManager().feed();
      } else {
        getMessage(str,1);
      }
    }

    //数据已发送
    @Override
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
      // The sent frame carries a 4-byte prefix before the body, stripped here: a 54-byte frame
      // leaves a 50-byte body. None of the commands this class sends matches a case in paserData,
      // so echoed frames are parsed but dispatch nothing.
      int readLength = data.parse().length - 4;//body数据长度
      byte[] bodyBytes = new byte[readLength];
      System.arraycopy(data.parse(), 4, bodyBytes, 0, readLength);
      String msg = new String(bodyBytes,Charset.forName("utf-8"));
      LogUtil.e("onSocketWriteResponse"+msg);
      getMessage(msg,2);
    }

    //心跳已发送
    @Override
    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
      LogUtil.e("心跳回调" + new String(data.parse(), Charset.forName("utf-8")));
    }
  };

  public void connect(){

    if (mManager == null) {
      return;
    }
    if (!mManager.isConnect()) {
      // disconnect() dropped the receiver: a socket kept for the next visit listens again
      mManager.registerReceiver(adapter);
      mManager.connect();
    }
    // A fresh heartbeat object each call; it is handed to the pulse manager only later, in
    // onSocketConnectionSuccess.
    pulseData = new PulseData();
  }

  public boolean connected(){
    return connected;
  }

  public void disconnect(){
    if (mManager != null) {
      connected = false;
      mManager.disconnect();
      mManager.unRegisterReceiver(this.adapter);
    }
  }

  /**
   * 客户端 发送消息
   */
  @Override
  public Emitter emit(final String event, final Object... args) {
    // connect() is asynchronous, so the task below may still find the manager disconnected;
    // addDate then marks the chat failed.
    if (!mManager.isConnect()) {
      connect();
    }
    // Only the two events in the switch are handled; any other event name is dropped without
    // reaching Emitter listeners.
    EventThread.exec(new Runnable() {
      @Override
      public void run() {
        switch (event) {
          case "chat_message":
            Chat chat = new Chat();
            chat.setMsg_type(2);
            chat.setContent(args[0].toString());
            addDate(chat);
            break;
          case "answer_rollcall":
            // The msgId is "4" followed by the millisecond clock, e.g. 4 then 1234 gives "41234".
            String msgId = "4" + System.currentTimeMillis();
            JsonObject object = new JsonParser().parse(args[0].toString()).getAsJsonObject();
            enCodeJson("roomSign",msgId,object);
            break;
        }
      }
    });
    return this;
  }
  /**
   * Drops the server's echo of this user's own message (same from_id and role); any other message
   * is acknowledged and emitted with mine false.
   */
  private void acceptMsg(Gson gson,String body,String msgId) {
    Chat info = gson.fromJson(body,Chat.class);
    String uid = info.getFrom_id();
    if (this.uid.equals(uid) && role.equals(info.getRole())){
      return;
    }
    info.setMine(false);
    enCodeJson("acceptMsgAck",msgId,ackSuccess());
    super.emit("chat_message",gson.toJson(info));
  }

  private void getMessage(String msg,int i){
    // The gson field is replaced on every frame; getRoomInfoAck and addDate read the field rather
    // than a local.
    gson = new GsonBuilder().create();
    PublishBean<JsonElement> publishBean = PublishBean.fromJson(msg,JsonElement.class);
    PublishBean.HeadBean head = publishBean.getHead();
    try {
      // A body that is not a JSON object throws JSONException, which is logged and the frame is
      // skipped.
      JSONObject body = new JSONObject(publishBean.body.toString());
      String cmd = head.command;
      String msgId = head.msgId;
      paserData(msgId,cmd,body,gson);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unknown commands fall through the switch and are ignored; JSONException from roomNotice is
   * caught here. mulBody calls back into this method for each nested entry.
   */
  private void paserData(String msgId,String cmd,JSONObject body,Gson gson) {
    String result = body.toString();
    try {
      switch (cmd) {
        case "acceptMsg":
          acceptMsg(gson,result,msgId);
          break;
        case "mulBody":
          mulBody(msgId,gson,body);
          break;
        case "enterGroupAck":
          enterGroupAck(result);
          break;
        case "recordMsg":
          recordMsg(body);
          break;
        case "getRoomInfoAck":
          getRoomInfoAck(result);
          break;
        case "liveStatus":
          liveStatus(body,msgId);
          break;
        case "roomNum":
          roomNum(body,msgId);
          break;
        case "leaveRoom":
          leaveRoom(body,msgId);
          break;
        case "stopTalk":
          stopTalk(body,msgId);
          break;
        case "startTalk":
          startTalk(body,msgId);
          break;
        case "roomNotice":
          roomNotice(body,msgId);
          break;
        case "openSign":
          openSign(body,msgId);
          break;
        case "roomSignAck":
          roomSignAck(body);
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  private void roomSignAck(JSONObject body) {
    try {
      String result = body.getString("result");
      if ("success".equals(result)){
        Toast.makeText(mContext, "您已签到", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(mContext, "签到失败", Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void openSign(JSONObject body,String msgId) {
    super.emit("start_rollcall",body);
    enCodeJson("openSignAck",msgId,ackSuccess());
  }

  private void roomNotice(JSONObject body,String msgId) throws JSONException {
    // Type 1 becomes an announcement; any other type is emitted as broadcast_msg.
    int type = body.getInt("type");
    super.emit(type == 1?"announcement":"broadcast_msg",body);
    enCodeJson("roomNoticeAck",msgId,ackSuccess());
  }

  private void startTalk(JSONObject body,String msgId) {
    try {
      int uid = body.getInt("uid");
      super.emit("unban_chat",uid);
      enCodeJson("startTalkAck",msgId,ackSuccess());
      // forbid is updated only after a successful ack so getRoomInfoAck sees the current state.
      forbid = 0;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void stopTalk(JSONObject body,String msgId) {
    try {
      int uid = body.getInt("uid");
      super.emit("ban_chat",uid);
      enCodeJson("stopTalkAck",msgId,ackSuccess());
      forbid = 1;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void leaveRoom(JSONObject body,String msgId) {
    try {
      int uid = body.getInt("uid");
      super.emit("kick_out",uid);
      enCodeJson("leaveRoomAck",msgId,ackSuccess());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void roomNum(JSONObject body,String msgId) {
    try {
      roomInfo.student_num = body.getInt("student");
      // The count is shown only when show_student_num is 1; otherwise -1 is emitted, e.g. student
      // 30 with show 0 emits -1.
      super.emit("room_user_count", roomInfo.show_student_num == 1 ? roomInfo.student_num : -1);
      enCodeJson("roomNumAck",msgId,ackSuccess());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void liveStatus(JSONObject body,String msgId) {
    try {
      int stat = body.getInt("state");
      String os = body.getString("publish_os");
      super.emit("live_state",stat);
      super.emit("os",os);
      enCodeJson("liveStatusAck",msgId,ackSuccess());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void getRoomInfoAck(String msg) {
    // Relies on the gson field set by getMessage for the frame now being handled.
    roomInfo = gson.fromJson(msg,RoomInfo.class);

    JSONObject object = new JSONObject();
    try {
      // Emits a roll call if its window is still open. Example: start_time 1000 s, time_length
      // "60", clock 1030000 ms gives 30000 elapsed, under 60000, so seconds = (1000000 + 60000 −
      // 1030000) / 1000 = 30. A non-numeric time_length throws NumberFormatException, which this
      // catch does not handle.
      if (System.currentTimeMillis() - roomInfo.sign.start_time*1000L
              < Integer.parseInt(roomInfo.sign.time_length) * 1000L){
        object.put("seconds",(roomInfo.sign.start_time*1000L + Integer.parseInt(roomInfo.sign.time_length)*1000L - System.currentTimeMillis())/1000L);
        super.emit("start_rollcall",object);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    super.emit("room_user_count",roomInfo.show_student_num == 1 ? roomInfo.student_num : -1);
    super.emit("live_state",roomInfo.state);
    super.emit("os",roomInfo.publish_os);
    super.emit("start_time",roomInfo.start_time);
    super.emit("room_title",roomInfo.class_info.classroom_name + " | " + roomInfo.class_info.sequence_name);
    // Because forbid starts at 0, a room with forbid 0 emits nothing here; uid is this user's own
    // id.
    if (roomInfo.forbid != forbid) {
      if (roomInfo.forbid == 1) {
        super.emit("ban_chat",uid);
      }
      if (roomInfo.forbid == 0) {
        super.emit("unban_chat",uid);
      }
      forbid = roomInfo.forbid;
    }

  }

  private void recordMsg(JSONObject body) {
    try {
      JSONArray list = paserZlib(body);
      super.emit("record_message",list);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void mulBody(String msgId, Gson gson, JSONObject body) {
    // The ack goes out before unpacking, so it is sent even if an entry fails to parse.
    enCodeJson("mulBodyAck",msgId,ackSuccess());
    try {
      JSONArray list = paserZlib(body);
      for (int i = 0; i < list.length(); i++){
        JSONObject data = list.getJSONObject(i);
        JSONObject head = data.getJSONObject("head");
        String cmd = head.getString("command");
        JSONObject entryBody = data.getJSONObject("body");
        // Nested entries reuse the batch msgId, so their acks all carry the same id.
        paserData(msgId,cmd,entryBody,gson);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * With zlib 1, list is Base64 text of zlib-compressed JSON array bytes. Otherwise list is read
   * as a plain array, and optJSONArray returns null when it is missing or not an array.
   */
  private JSONArray paserZlib(JSONObject body) throws JSONException {
    JSONArray list;
    int zlib = body.getInt("zlib");
    if (zlib == 1) {
      String base64Data = body.getString("list");
      byte[] data = AppUtil.base64Decoder(base64Data);
      byte[] out = ZLibUtils.decompress(data);
      // Decodes with the platform default charset, which is UTF-8 on Android.
      String json = new String(out);
      LogUtil.e("data-----" + json);
      list = new JSONArray(json);
    } else {
      list = body.optJSONArray("list");
    }
    return list;
  }
  private void addDate(Chat info) {
    info.setMine(true);
    PublishBean.HeadBean head = new PublishBean.HeadBean();
    head.command = "publishMsg";
    head.msgId = getMsgId();
    PublishBean<Chat> bean = new PublishBean<>(head,info);
    // While disconnected the chat is only marked failed (1) and the user is told; it is neither
    // sent nor emitted.
    if (!mManager.isConnect()){
      info.setSendStatus(1);//1 失败  0 成功
      Log.e(TAG, "连接断开");
      toastOnUiThread("发送失败，请检测网络");
    } else {
      info.setSendStatus(0);//1 失败  0 成功

      info.setUser_id(loginInfo.getUserId());
      info.setUser_name(loginInfo.getViewerName());

      info.setMine(true);
      info.setRoomId(loginInfo.getRoomId());
      bean.setBody(info);
      // The frame is a publishMsg head with the Chat as body, serialized by a new Gson.
      MsgDataBean md = new MsgDataBean(new Gson().toJson(bean));
      mManager.send(md);

      // Emitted locally right after sending, without waiting for a server ack.
      super.emit("chat_message",gson.toJson(info));
    }
  }

  private String getMsgId(){
    // uid followed by the millisecond clock, e.g. uid "25" at 1234 ms gives "251234"; uid stays
    // null until enterGroupAck succeeds.
    return uid + System.currentTimeMillis();
  }
  private void enterRecord(){
    JsonObject object = new JsonObject();
    object.addProperty("token",loginInfo.getViewerToken());
    object.addProperty("orgcode",loginInfo.getOrgCode());
    object.addProperty("roomid",loginInfo.getRoomId());
    // The user id from loginInfo is used because uid is only known after the server answers.
    String msgId = loginInfo.getUserId() + System.currentTimeMillis();
    enCodeJson("enterRecord",msgId,object);
    // Set after sending; it stops onSocketDisconnection from reconnecting.
    isRecord = true;
  }

  private void enterGroup(){
    JsonObject object = new JsonObject();
    object.addProperty("token",loginInfo.getViewerToken());
    object.addProperty("orgcode",loginInfo.getOrgCode());
    object.addProperty("roomid",loginInfo.getRoomId());
    // The client id is read from shared preferences under key CLIENTID.
    object.addProperty("clientid", SpUtil.getInstance(mContext).getString("CLIENTID"));
    String msgId = loginInfo.getUserId() + System.currentTimeMillis();
    enCodeJson("enterGroup",msgId,object);
  }

  private void enterGroupAck(String msg) {
    parseJson(msg, new CallBack() {//查询房间信息
      @Override
      public void call() {
        connected = true;
      }
    });
  }

  /**
   * Expects result, uid, role, avatar and sign in the reply; a missing field throws from Gson's
   * accessors. On success the callback runs before getRoomInfo is requested; on failure the result
   * text is shown and live_state 10 is emitted.
   */
  private void parseJson(String value,CallBack callBack) {
    JsonObject info = (JsonObject) new JsonParser().parse(value);
    String result = info.get("result").getAsString();
    if ("success".equals(result)){
      //连接成功
      uid = info.get("uid").getAsString();
      role = info.get("role").getAsString();
      avatar = info.get("avatar").getAsString();
      sign = info.get("sign").getAsInt();
      callBack.call();
      String msgId = getMsgId();
      enCodeJson("getRoomInfo",msgId,new JsonObject());

    } else {
      // Called directly, not through toastOnUiThread; it runs on the handler thread from
      // initManager.
      showToast(result);
      super.emit("live_state",10);
    }
  }

  public void getRoomInfo(){
    enCodeJson("getRoomInfo",getMsgId(),new JsonObject());
  }
  /**
   * Every outgoing frame has this head/body shape; the caller's body object is attached as given.
   */
  private void enCodeJson(String title,String msgId ,JsonObject body){
    JsonObject json = new JsonObject();
    JsonObject object = new JsonObject();
    object.addProperty("command",title);
    object.addProperty("msgId",msgId);
    json.add("head",object);
    json.add("body",body);
    mManager.send(new MsgDataBean(json.toString()));
  }

  private JsonObject ackSuccess(){
    JsonObject obj = new JsonObject();
    obj.addProperty("result","success");
    return obj;
  }

  public interface CallBack{
    void call();
  }

  public boolean checkOnMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }


  /**
   * Toasts must be shown on the main thread, so calls from other threads are posted to the main
   * Looper.
   */
  public void toastOnUiThread(final String message ) {
    if (!checkOnMainThread()) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          showToast(message);
        }
      });
    } else {
      showToast(message);
    }
  }
  private void showToast(String text) {
    // Empty or null text shows nothing, so a blank error result is silent.
    if (TextUtils.isEmpty(text))
      return;
    Toast.makeText(mContext,text,Toast.LENGTH_SHORT).show();
  }

  /**
   * Parses an ack as a Chat, fixes the sender to user "1", and maps result "success" to send
   * status 0 and anything else to 1 before emitting it as chat_message.
   */
  private void publishMsgAck(Gson gson,String value) {
    Chat chat = gson.fromJson(value,Chat.class);
    chat.setUser_id("1");
    chat.setUser_name("column");
    chat.setMine(true);
    String result = chat.getResult();
    if ("success".equals(result)) {
      chat.setSendStatus(0);
    } else {
      chat.setSendStatus(1);
    }
    super.emit("chat_message",gson.toJson(chat));
  }
}
