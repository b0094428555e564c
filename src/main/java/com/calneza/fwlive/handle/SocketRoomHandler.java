/*
 * Wires room-level socket events to DWLiveListener callbacks and sends the online-count query.
 * Each regist method checks its arguments, then attaches an Emitter.Listener for one event name.
 * That listener turns the first event argument into a string, an int or a JSON field and forwards
 * it. The kick-out handler also stops the LiveManager before notifying. No state is kept between
 * calls.
 */
package com.calneza.fwlive.handle;

import android.util.Log;

import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.listener.DWLiveListener;
import com.calneza.fwlive.socket.Socket;
import com.calneza.fwlive.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can register listeners on any number of sockets.
 */
public final class SocketRoomHandler {

    /**
     * 提示用户使用哪个流
     */
    public void registOsListener(
            LiveManager mLiveManager, DWLiveListener listener, Socket socket) {
        // Registration is skipped silently if any of the three arguments is null, and nothing is
        // attached to the socket.
        if (mLiveManager == null || listener == null || socket == null)
            return;

        socket.on("os", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                listener.onOs(args[0].toString());
            }
        });
    }

    /**
     * 房间标题发生改变
     */
    public void registRoomTitleListener(final DWLiveListener listener, Socket socket) {
        if (listener == null || socket == null)
            return;

        socket.on("room_title", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                try {
                    // An empty title is forwarded as an empty string; a null first argument
                    // produces no callback.
                    if (objects[0] != null && objects[0].toString().isEmpty()) {
                        listener.showRoomTitle("");
                    } else if (objects[0] != null) {
                        listener.showRoomTitle(objects[0].toString());
                    }
                } catch (Exception e) {
                    // Any exception, including an empty argument array, is logged under the
                    // class's simple name.
                    Log.e(SocketRoomHandler.class.getSimpleName(), e.getMessage());
                }
            }
        });
    }

    /**
     * 查看房间在线人数
     */
    public void sendRoomUserCount(Socket socket) {
        // The query is emitted only on a connected socket; otherwise nothing is sent. It uses the
        // same event name that registRoomUserCountListener listens on.
        if (socket != null && socket.connected()) {
            socket.emit("room_user_count");
        }
    }

    /**
     * 更新房间在线人数
     */
    public void registRoomUserCountListener(final DWLiveListener listener, Socket socket) {
        if (listener == null || socket == null)
            return;

        socket.on("room_user_count", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                try {
                    // A null argument is reported as a count of zero rather than skipped.
                    if (objects[0] == null) {
                        listener.onUserCountMessage(0);
                    } else {
                        // The text must be a decimal integer: "42" gives 42, while "4.2" throws
                        // NumberFormatException, which the catch logs, and no callback is made.
                        int count = Integer.parseInt(objects[0].toString());
                        listener.onUserCountMessage(count);
                    }
                } catch (Exception e) {
                    Log.e(SocketRoomHandler.class.getSimpleName(), e.getMessage());
                }
            }
        });
    }

    /**
     * 房间状态
     */
    public void registLiveStateListener(
            LiveManager mLiveManager, DWLiveListener listener, Socket socket) {
        if (mLiveManager == null || listener == null || socket == null)
            return;

        socket.on("live_state", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The first argument's text goes through Integer.valueOf and is unboxed to int,
                // e.g. "1" becomes 1.
                listener.onLiveState(Integer.valueOf(args[0].toString()));
            }
        });
    }

    /**
     * 直播开始时间
     */
    public void registStartTimeListener(
            LiveManager mLiveManager, DWLiveListener listener, Socket socket) {
        if (mLiveManager == null || listener == null || socket == null)
            return;

        socket.on("start_time", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                listener.onStartTime(Integer.valueOf(args[0].toString()));
            }
        });
    }

    /**
     * 踢人
     */
    public void registKickOutListener(
            LiveManager mLiveManager, DWLiveListener listener, Socket socket) {
        if (mLiveManager == null || listener == null || socket == null)
            return;

        socket.on("kick_out", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // The manager is stopped before the listener is told, so the callback runs on an
                // already stopped session.
                mLiveManager.stop();
                listener.onKickOut(Integer.valueOf(args[0].toString()));
            }
        });
    }

    /**
     * 广播消息
     */
    public void registBroadcastMsgListener(Socket socket, final DWLiveListener listener) {
        // Only the socket is required; the listener is checked per message, so events are still
        // parsed when it is null.
        if (socket == null)
            return;

        socket.on("broadcast_msg", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                try {
                    // Null or empty arguments are ignored; otherwise the text must be a JSON
                    // object with a "content" string field.
                    if (args[0] != null && !args[0].toString().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(args[0].toString());
                        if (listener != null) {
                            listener.onBroadcastMsg(jsonObject.getString("content"));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "content" key ends here, and no broadcast
                    // callback is made.
                    e.printStackTrace();
                }
            }
        });
    }
}
