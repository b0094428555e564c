/*
 * Coordinates playback of a recorded session through one shared instance that holds the login and
 * room data, the player, the chat socket and the listener. start() connects the socket and, unless
 * the player already reports a ready status, fetches the replay address on a new thread and tells
 * the listener that initialization is finished. A successful fetch stores the address in replayUrl
 * and posts a type-2 DWReplayMsg on RxBus. The subscriber added by setReplayPlayer answers that
 * message by rebuilding the player at lastPosition and starting it. So setLoginInfo,
 * setReplayParams and setReplayPlayer need to run before start() or retryReplay(), and a separate
 * Timer reports the record to the server on a fixed period.
 */
package com.calneza.fwlive.replay;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.utils.PcUtils;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.calneza.fwlive.application.Env;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.bean.RoomInfo;
import com.calneza.fwlive.event.DWReplayMsg;
import com.calneza.fwlive.event.PlayMessage;
import com.calneza.fwlive.exception.DWLiveException;
import com.calneza.fwlive.exception.ErrorCode;
import com.calneza.fwlive.handle.SocketChatHandler;
import com.calneza.fwlive.listener.DWLiveReplayListener;
import com.calneza.fwlive.socket.Socket;
import com.calneza.fwlive.utils.LiveEngine;
import com.calneza.fwlive.utils.LogUtil;
import com.calneza.fwlive.utils.NetworkUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReplayManager {
    public static final String TAG = ReplayManager.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    public static ReplayManager replayManager = null;
    public LoginInfo loginInfo;
    public RoomInfo roomInfo;
    public String replayUrl;
    public Socket socket;
    public SocketChatHandler chatHandle;
    public ReplayPlayActivity activity;
    public DWLiveReplayListener dwLiveReplayListener;
    /**
     * Position handed to the player each time it is rebuilt; retryReplay sets it and onDestroy
     * resets it to 0.
     */
    public int lastPosition = 0;
    public DWReplayPlayer dwReplayPlayer;

    public TimerTask timerTask;//记录观看时长
    public Timer timer = new Timer();

    /**
     * Keeps start() from launching a second fetch thread while one is still running; the thread
     * clears it when its work ends or fails.
     */
    public volatile boolean isStart = false;
    /**
     * While true, the type-2 message handler ignores new addresses; start() clears it.
     */
    public AtomicBoolean ignoreNewUrl = new AtomicBoolean(false);
    public float speed;

    public static ReplayManager getInstance() {
        if (replayManager == null) replayManager = new ReplayManager();
        return replayManager;
    }

    /**
     * Points the "live" Retrofit domain at the replay host, then requests the address for the
     * given organization and record, with results delivered on the Android main thread. A failed
     * request, or a reply without an address, reaches the listener and leaves the player untouched.
     */
    private void getReplayInfo(String organizationId,String recordId) {
        RetrofitUrlManager.getInstance().putDomain(  "live", Env.BASE_URL_REPLAY);
        ApiFactory.getInstance()
                .getApi(HomeApi.class)
                .getReplayUrl(organizationId,recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        Log.e("error====",msg);
                        onException(new DWLiveException(ErrorCode.NETWORK_ERROR, msg));
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        Log.e("REPLAYURL====",data.toString());

                        // Parsing comes before the post so that the handler reading replayUrl sees
                        // the new address; without one nothing is posted.
                        if (initData(data.toString())) {
                            RxBus.getInstance().post(new DWReplayMsg(2, data.toString()));
                        }

                    }
                });
    }

    /**
     * Reads the "url" member into replayUrl, and optString gives an empty string when it is
     * missing. For example, {"url":""} or unparsable text both reach the listener as PROCESS_FAIL
     * and give false.
     */
    private boolean initData(String responseBody) {
        if (responseBody == null) {
            Log.e("DWLiveReplay", "parsePlayResult Error");
            onException(
                    new DWLiveException(ErrorCode.NETWORK_ERROR, "获取回放地址失败"));
            return false;
        }
        try {
            JSONObject resultJson = new JSONObject(responseBody);
            //parse replay url
            replayUrl = resultJson.optString("url");
            if (TextUtils.isEmpty(replayUrl)) {
                Log.e("DWLiveReplay", "parsePlayResult player is empty");
                onException(
                        new DWLiveException(ErrorCode.PROCESS_FAIL, "获取播放地址失败"));
                return false;
            }
        } catch (JSONException e) {

            onException(
                    new DWLiveException(ErrorCode.PROCESS_FAIL, "获取播放地址失败"));
            return false;
        }
        return true;
    }

    /**
     * An IOException from setDataSource is only printed, and start is still called afterwards.
     */
    private void startReplay() {
        try {
            dwReplayPlayer.setDataSource(replayUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        dwReplayPlayer.start();
    }

    /**
     * Only signals the listener; start() catches the declared JSONException.
     */
    private void initReyplay() throws JSONException {
        if (dwLiveReplayListener != null) {
            dwLiveReplayListener.onInitFinished();
        }
    }

    /**
     * Exceptions are dropped silently when no listener is set.
     */
    private void onException(DWLiveException e) {
        if (dwLiveReplayListener != null) {
            dwLiveReplayListener.onException(e);
        }
    }

    /**
     * Only type-2 messages are handled. Each one triggers release, setLastPosition(lastPosition)
     * and startReplay in that order, so the new stream resumes at the saved position once
     * prepared.
     */
    private void setRegister() {
        RxBus.getInstance()
                .subscribe(this, DWReplayMsg.class, new Action1<DWReplayMsg>() {
                    @Override
                    public void call(DWReplayMsg msg) {
                        if (msg.getType() == 2) {
                            Log.e("DWLiveReplay", "on get play url success");
                            if (ignoreNewUrl.get()) {
                                return;
                            }
                            if (dwReplayPlayer != null) {
                                dwReplayPlayer.release();
                                dwReplayPlayer.setLastPosition(lastPosition);
                                startReplay();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the position in whole seconds, for example 83,400 / 1000 = 83.4, rounded to 83. Needs
     * loginInfo and dwReplayPlayer to be set.
     */
    public void addNote() {
        PcUtils.showDotInputDialog(activity, loginInfo.getRoomId(), loginInfo.getSequenceid(), "",
                Math.round(dwReplayPlayer.getCurrentPosition() / 1000d));
    }

    /**
     * Reconnects an existing socket or builds one from loginInfo. Either way a new
     * SocketChatHandler registers the current listener and connect is called again.
     */
    private void setSocket() {
        if (socket != null && !socket.connected()) {
            socket.connect();
        }
        // pause() disconnects without clearing the field, so a new socket is built only after
        // clearSocket.
        if (socket == null) {
            Log.e("DWLiveReplay", "start initSocketIO");
            socket = new Socket(Env.SOCKET_HOST, Env.SOCKET_PORT, loginInfo);
        }

        chatHandle = new SocketChatHandler();
        initSocketListener();
    }

    private void initSocketListener() {
        chatHandle.registRecordChatMessageListener(dwLiveReplayListener, socket);
        socket.connect();
    }

    /**
     * Clearing the field after disconnecting makes the next setSocket build a fresh socket.
     */
    private void clearSocket() {
        if (socket != null) {
            socket.disconnect();
            Log.e(TAG, "disconnectSocketIO.");
            socket = null;
        }
    }

    public void disConnect() {
        clearSocket();
    }


    /**
     * The socket is disconnected but kept, so resume can reconnect the same object through
     * setSocket.
     */
    public void pause() {

        Log.d("DWLiveReplay", "DWLiveReplay :call pause");

        if (dwReplayPlayer != null) {
            dwReplayPlayer.pause();
        }
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Does nothing while the player is already playing, so the chat listener is not registered
     * again.
     */
    public void resume() {
        Log.d("DWLiveReplay", "DWLiveReplay :call resume");
        if (dwReplayPlayer != null && !dwReplayPlayer.isPlaying()) {
            setSocket();
            dwReplayPlayer.start();
        }

    }

    /**
     * When offline, only a PlayMessage(2) is posted. Otherwise pos is saved, and updateStream
     * chooses between fetching a new address, which the RxBus handler then plays, and rebuilding
     * the player with the current replayUrl.
     */
    public void retryReplay(int pos, boolean updateStream) {

        if (!NetworkUtils.isNetworkAvailable(LiveEngine.getInstance().getContext())) {
            RxBus.getInstance().post(new PlayMessage(PlayMessage.NETWORK_ERROR));
            Log.e(TAG, "网络异常");

        } else {

            Log.i("DWLiveReplay", "...retryReplay...: pos=" + pos + " updateStream =" + updateStream);
            setLastPosition(pos);
            if (updateStream) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getReplayInfo(loginInfo.getOrgCode(), loginInfo.getRecordId());
                    }
                }).start();

            } else {
                if (dwReplayPlayer !=null){
                dwReplayPlayer.release();
                dwReplayPlayer.setLastPosition(lastPosition);
                startReplay();
            }
            }
        }


    }


    /**
     * Resets the position, destroys the player and unregisters both message types; the socket and
     * timer are handled by disConnect and stopTimerTask.
     */
    public void onDestroy() {
        Log.i("DWLiveReplay", "onDestory");
        lastPosition = 0;
        if (dwReplayPlayer != null) {
            dwReplayPlayer.destroy();
            dwReplayPlayer = null;
        }
        RxBus.getInstance().unsubscribe(this);
    }


    /**
     * Requires dwReplayPlayer to be set.
     */
    public void setSeekTo() {
        dwReplayPlayer.seekTo(lastPosition);
    }

    /**
     * The field is updated only when a player exists to apply the speed.
     */
    public void setSpeed(float speed) {
        if (dwReplayPlayer != null) {
            this.speed = speed;
            dwReplayPlayer.setSpeed(speed);
        }
    }

    /**
     * The surface argument is ignored.
     */
    @Deprecated
    public void start(Surface surface) {
        start();
    }

    /**
     * Clears ignoreNewUrl first so that the next address message is acted on.
     */
    public void start() {
        ignoreNewUrl.set(false);

        if (!isStart) {
            Log.i("DWLiveReplay", "...dwLiveReplay#start...");
            setSocket();
            // A player reporting a true status is resumed instead of fetching the address again.
            if (dwReplayPlayer != null && dwReplayPlayer.getStatus()) {
                resume();
            } else {
                isStart = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getReplayInfo(loginInfo.getOrgCode(), loginInfo.getRecordId());
                            initReyplay();

                            isStart = false;
                        } catch (JSONException e) {
                            isStart = false;
                            onException(
                                    new DWLiveException(ErrorCode.PROCESS_FAIL, "返回信息失败"));
                        }
                        isStart = false;
                    }
                }).start();

            }

        }
    }

    /**
     * Reads from the player with 1f as the argument, or returns 0 when there is no player; the
     * speed field is not used here.
     */
    public float getSpeed() {
        return dwReplayPlayer != null ? dwReplayPlayer.getSpeed(1f) : 0;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * The previous timer is cancelled and replaced, because a cancelled Timer cannot be scheduled
     * again. The first run is immediate, then it repeats every 60 * 1000 * 5 = 300,000 ms, which
     * is five minutes.
     */
    public void startTimerTask(String recordId) {
        stopTimerTask();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                recordUpdate(recordId);
            }
        };
        timer.schedule(timerTask, 0, 60 * 1000 * 5);
    }

    /**
     * Both fields are nulled, so repeated calls do nothing.
     */
    public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //更新回放记录信息
    private void recordUpdate(String recordid) {

        // Called from the Timer thread, and the outcome is only logged in either case.
        ApiFactory.getInstance()
                .getApi(HomeApi.class)
                .recordUpdate(recordid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        LogUtil.e(msg);
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        LogUtil.e("回放信息更新成功");
                    }
                });
    }

    /**
     * A null argument keeps the earlier login info.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        if (loginInfo != null)
            this.loginInfo = loginInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }


    public void setActivity(ReplayPlayActivity activity) {
        this.activity = activity;
    }

    public ReplayPlayActivity getActivity() {
        return activity;
    }

    /**
     * The listener must be set before setSocket, because the chat handler registers it at that
     * point.
     */
    public void setReplayParams(DWLiveReplayListener dwLiveReplayListener) {
        this.dwLiveReplayListener = dwLiveReplayListener;

    }

    /**
     * Marks the player for its first play and calls setRegister on every call, which adds the
     * handler that plays each newly fetched address.
     */
    public void setReplayPlayer(DWReplayPlayer dwReplayPlayer) {
        this.dwReplayPlayer = dwReplayPlayer;
        if (dwReplayPlayer != null) {
            dwReplayPlayer.setFirstPlay(true);
        }
        setRegister();

    }
}
