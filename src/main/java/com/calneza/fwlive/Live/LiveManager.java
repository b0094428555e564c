/*
 * Holds one shared live-session controller that owns a socket, its three handler objects and the
 * caller's callback listener. Callers set the listener and context through setDWLivePlayParams and
 * the login info through setLoginInfo before start. start builds the socket only once: creatSocket
 * may fetch chat history over HTTP, creates the handlers, registers every event listener and
 * connects last. stop and onDestroy disconnect and drop the socket so a later start builds a fresh
 * one, and onDestroy also clears the listener, context and activity.
 */
package com.calneza.fwlive.Live;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.PcUtils;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwlive.application.Env;
import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.exception.DWLiveException;
import com.calneza.fwlive.exception.ErrorCode;
import com.calneza.fwlive.handle.SocketChatHandler;
import com.calneza.fwlive.handle.SocketEventHandler;
import com.calneza.fwlive.handle.SocketRoomHandler;
import com.calneza.fwlive.listener.DWLiveListener;
import com.calneza.fwlive.socket.Socket;
import com.calneza.fwlive.socket.emitter.Emitter;

import java.util.ArrayList;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveManager {

	public static final String TAG = "LiveManager";
	/**
	 * Created lazily by getInstance and never reset here, so the same instance is reused across
	 * sessions.
	 */
	public static LiveManager liveManager;
	/**
	 * Passed to each handler when listeners are registered, while announcementListener and chat
	 * read this field at call time, so they see later changes and a null after onDestroy.
	 */
	public DWLiveListener dwLiveListener;
	public SocketChatHandler chatHandle;
	public SocketRoomHandler srHandler;
	public SocketEventHandler socketEventHandler;
	/**
	 * Latest announcement text; it is null before any arrives and after the server sends empty
	 * content.
	 */
	public String announcement;
	public LoginInfo loginInfo;

	public Context context;

	public Socket socket;

	/**
	 * Set only through getLoginInfo(AppCompatActivity) and used by addNote as the dialog host.
	 */
	public AppCompatActivity activity;

	public static LiveManager getInstance() {
		if (liveManager == null) {
			liveManager = new LiveManager();
		}
		return liveManager;
	}

	/**
	 * 设置直播运行时参数
	 *
	 * @param listener 自定义的回调
	 */
	public void setDWLivePlayParams(DWLiveListener listener,Context context) {
		this.context = context;
		dwLiveListener = listener;
	}

	/**
	 * 设置直播登录信息
	 *
	 * @param loginInfo
	 */
	public void setLoginInfo(LoginInfo loginInfo) {

		// A null argument keeps the previous login info rather than clearing it.
		if (loginInfo !=null) {
			this.loginInfo = loginInfo;
		}
	}

	public void start() {

		if (dwLiveListener == null) {
			Log.w(TAG, "dwLiveListener为空，聊天、问答等回调事件将不被触发");
		}
		Log.i(TAG, "....start...");
		// A second start while a socket exists does nothing; after stop or onDestroy the field is
		// null, so start builds a new socket.
		if (socket == null) {
			creatSocket();
		}
	}

	public void connect() {
		// Only reconnects an existing socket and never builds one, so start must have run first.
		if (socket != null && !socket.connected()) {
			socket.connect();
		}
	}

	public void disConnect() {
		if (socket != null) {
			socket.disconnect();
		}
	}

	public void getRoomInfo() {
		// The request is skipped without notice when the socket is absent or not connected.
		if (socket != null && socket.connected()) {
			socket.getRoomInfo();
		}
	}

	public void addNote() {
		// Needs loginInfo set and the activity supplied through getLoginInfo(AppCompatActivity)
		// beforehand.
		PcUtils.showDotInputDialog(activity,loginInfo.getRoomId(),loginInfo.getSequenceid(),"",0L);
	}

	/**
	 * 停止直播， 会断开Socket连接
	 */
	public void stop() {
		Log.i(TAG, "stop...");
		clearSocket();
	}

	public void onDestroy() {
		Log.w(TAG, "destory");
		dwLiveListener = null;
		context = null;
		activity = null;
		clearSocket();
	}

	private void creatSocket() {
		if (socket != null) {
			clearSocket();
			socket = null;
		}
		// Calling equals on the literal makes a missing value compare false, so history is fetched
		// only when the stored flag is exactly "1".
		if ("1".equals(SpUtil.getInstance(context).getString("IS_CHAT_RECORD"))) {
			getHostryMessage();
		}

		//初始话聊天抽离类
		chatHandle = new SocketChatHandler();
		//初始化房间抽离类
		srHandler = new SocketRoomHandler();
		//初始化点名抽离类
		socketEventHandler = new SocketEventHandler();

		// loginInfo goes into the socket as it stands, so setLoginInfo must be called before
		// start.
		socket = new Socket(Env.SOCKET_HOST, Env.SOCKET_PORT, loginInfo);
		initSocketListener();
	}

	private void getHostryMessage() {
		// The stored domain is registered under the "org" key before the request is built, so the
		// history call is routed to it.
		RetrofitUrlManager.getInstance().putDomain("org", SpUtil.getInstance(context).getString("DOMAIN"));
		// The request runs on the io scheduler and results are observed on the main thread, so
		// chat and the listener callback run on the UI thread.
		ApiFactory.getInstance().getApi(HomeApi.class).getHostory(loginInfo.getRoomId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ApiObserver<JsonElement>() {
					@Override
					public void onSuccess(JsonElement data) {
						Log.e("HOSTORY====", data.toString());
						try {
							// The body is reparsed as a JSON array; a body that is not an array
							// lands in the catch and is only printed.
							chat(new JSONArray(data.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String message) {
						Log.e("error====", message);
					}
				});
	}

	private void clearSocket() {
		if (socket != null) {
			socket.disconnect();
			Log.i(TAG, "disconnectSocketIO.");
			socket = null;
		}
	}

	private void chat(JSONArray arr) throws JSONException {
		// Missing or empty history produces no callback at all.
		if (arr == null || arr.length() == 0) {
			return;
		}
		ArrayList<Chat> chatList = new ArrayList<Chat>();
		for (int i = 0; i < arr.length(); i++) {
			Chat chat = new Chat();
			// Each element must be a JSON object; otherwise JSONException propagates to the catch
			// in onSuccess.
			chat.setHistoryChat(arr.getJSONObject(i));
			chatList.add(chat);
		}

		if (dwLiveListener != null) {
			dwLiveListener.onHistoryChatMessage(chatList);
		}
	}

	public Emitter.Listener announcementListener = new Emitter.Listener() {

		@Override
		public void call(Object... args) {
			if (dwLiveListener == null) {
				return;
			}
			// Example: content "" gives isClear true and the listener receives (true, null);
			// content "Hi" gives (false, "Hi").
			boolean isClear = false;
			try {
				// The first argument's string form is parsed; a missing "content" key throws and
				// is reported through onException as PROCESS_FAIL.
				JSONObject data = new JSONObject(args[0].toString());
				announcement = data.getString("content");
				if (StringUtils.isEmpty(announcement)) {
					isClear = true;
					announcement = null;
				}
				dwLiveListener.onAnnouncement(isClear, announcement);
			} catch (JSONException e) {
				Log.e(TAG, "onAnnouncement ... failed.");
				DWLiveException exception = new DWLiveException(
						ErrorCode.PROCESS_FAIL, e.getLocalizedMessage());
				dwLiveListener.onException(exception);
			}
		}
	};

	/**
	 * 初始化Socket监听
	 */
	private void initSocketListener() {
		// Each handler receives the listener value current at this moment, and all registrations
		// finish before socket.connect below.
		socket.on("announcement", announcementListener);
		chatHandle.registPublicChatMessageListener(dwLiveListener, socket);
		chatHandle.registBanChatMessageListener(dwLiveListener, socket);
		chatHandle.registUnBanChatMessageListener(dwLiveListener, socket);
		srHandler.registRoomUserCountListener(dwLiveListener, socket);
		srHandler.registRoomTitleListener(dwLiveListener, socket);
		srHandler.registKickOutListener(this,dwLiveListener, socket);
		srHandler.registLiveStateListener(this,dwLiveListener, socket);
		srHandler.registOsListener(this,dwLiveListener, socket);
		srHandler.registStartTimeListener(this,dwLiveListener, socket);
		srHandler.registBroadcastMsgListener(socket,dwLiveListener);
		socketEventHandler.registRollCallListener(dwLiveListener, socket);
		chatHandle.registPrivateChatListener(dwLiveListener, socket);
		chatHandle.registPrivateChatSelfListener(dwLiveListener, socket);
		//connect 一定要放在最后面
		socket.connect();
	}

	public void emit(String name, Object op) {
		// Assumes start has already built the socket.
		socket.emit(name, op);
	}

	public void sendRollCall() {
		if (socketEventHandler != null) {
			// The sender id and nickname come from the current UserManager user.
			socketEventHandler.sendRollCall(socket, UserManager.getInstance().getUserId(), UserManager.getInstance().getUser().nickname);
		}
	}

	public void sendPrivateChatMsg(String answerId, String msg) {
		if (chatHandle != null) {
			chatHandle.sendPrivateChatMsg(dwLiveListener, socket, UserManager.getInstance().getUserId(), UserManager.getInstance().getUser().nickname, answerId, msg);
		}
	}

	public void sendPublicChatMsg(String message) {
		if (chatHandle != null) {
			chatHandle.sendPublicChatMsg(dwLiveListener, socket, message);
		}
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public String getAnnouncement() {
		return announcement;
	}

	/**
	 * Stores the activity for addNote as a side effect, then returns the same loginInfo as the
	 * no-argument getter.
	 */
	public LoginInfo getLoginInfo(AppCompatActivity appCompatActivity) {

		activity = appCompatActivity;
		return loginInfo;
	}
}
