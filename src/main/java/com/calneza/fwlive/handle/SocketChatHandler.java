/*
 * Binds chat socket events to callbacks on live or replay listeners, and emits outgoing public and
 * private chat messages. Each regist method returns early on a null listener or socket; otherwise
 * it adds one handler for one event name. Inbound payloads are read from the first argument as
 * text and turned into Chat or PrivateChatInfo objects through Gson or org.json before the
 * listener is called. No state is kept between calls, since the socket is passed in each time.
 */
package com.calneza.fwlive.handle;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.PrivateChatInfo;
import com.calneza.fwlive.listener.DWLiveListener;
import com.calneza.fwlive.listener.DWLiveReplayListener;
import com.calneza.fwlive.socket.Socket;
import com.calneza.fwlive.socket.emitter.Emitter;
import com.calneza.fwlive.utils.TimeUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketChatHandler {

    public void registPublicChatMessageListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }
        mSocket.on("chat_message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("ChatEvent----", args[0].toString());
                Gson gson = new GsonBuilder().create();
                // The payload is parsed as a single JSON object into one Chat; a new Gson instance
                // is built for every message.
                Chat chat = gson.fromJson(args[0].toString(), Chat.class);
                listener.onPublicChatMessage(chat);
            }
        });
    }

    public void registPrivateChatListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }
        mSocket.on("private_chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    // A malformed payload lands in the catch below, is logged, and the listener is
                    // not called.
                    JSONObject privateChatInfo = new JSONObject(args[0].toString());
                    listener.onPrivateChat(new PrivateChatInfo(privateChatInfo));
                } catch (JSONException e) {
                    Log.e("SocketChatHandler", e.getMessage());
                }
            }
        });
    }

    public void registPrivateChatSelfListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }
        mSocket.on("private_chat_self", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    // Same parsing as private_chat, but the result goes to onPrivateChatSelf; a
                    // bad payload is logged and dropped.
                    JSONObject privateChatInfo = new JSONObject(args[0].toString());
                    listener.onPrivateChatSelf(new PrivateChatInfo(privateChatInfo));
                } catch (JSONException e) {
                    Log.e("SocketChatHandler", e.getMessage());
                }
            }
        });
    }

    public void registChatMessageStatusListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }
        mSocket.on("chat_log_manage", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The status payload is passed on as raw text, with no parsing.
                listener.onChatMessageStatus(args[0].toString());
            }
        });
    }

    public void registRecordChatMessageListener(final DWLiveReplayListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }
        mSocket.on("record_message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("record_message----", args[0].toString());
                Gson gson = new GsonBuilder().create();
                // The TypeToken keeps the generic element type, so Gson builds a list of Chat
                // objects from a JSON array rather than untyped maps.
                java.lang.reflect.Type type = new TypeToken<ArrayList<Chat>>(){}.getType();
                ArrayList<Chat> list = gson.fromJson(args[0].toString(), type);
                listener.onChatMessage(list);
            }
        });
    }

    public void sendPublicChatMsg(DWLiveListener listener, Socket mSocket, String msg) {
        Log.e("ChatMessage======", msg);
        // The text is sent unchanged under the same event name that inbound public chat listens
        // on.
        mSocket.emit("chat_message", msg);
    }

    public void sendPrivateChatMsg(DWLiveListener listener, Socket mSocket, String fromUserId, String fromUserName, String toUserId, String msg) {
        // When the socket is not connected the message is dropped without any callback.
        if (mSocket.connected()) {
            PrivateChatInfo info = new PrivateChatInfo();
            info.setFromUserId(fromUserId)
                    .setFromUserName(fromUserName)
                    .setFromUserRole("student")
                    .setToUserId(toUserId)
                    .setMsg(msg)
                    .setTime(TimeUtil.getCurrentTime());
            // The info is sent as a JSON string built by PrivateChatInfo, under the same event
            // name the private chat listener receives.
            mSocket.emit("private_chat", info.getPrivateChatJsonStr());
        }
    }

    public void registBanChatMessageListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }

        mSocket.on("ban_chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload must be decimal integer text, for example "1" gives 1. Otherwise
                // Integer.valueOf throws NumberFormatException, which is not caught here.
                listener.onBanChat(Integer.valueOf(args[0].toString()));
            }
        });
    }

    public void registUnBanChatMessageListener(final DWLiveListener listener, Socket mSocket) {
        if (listener == null || mSocket == null) {
            return;
        }

        mSocket.on("unban_chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Parsed the same way as ban_chat, so non-numeric text throws from inside the
                // handler.
                listener.onUnBanChat(Integer.valueOf(args[0].toString()));
            }
        });
    }

}
