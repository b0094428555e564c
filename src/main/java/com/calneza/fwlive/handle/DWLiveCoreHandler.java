/*
 * Lazily creates one shared handler, which start registers with LiveManager as its DWLiveListener.
 * Views call the four setters to receive room, chat, function and more-function events. Each
 * callback here checks its listener and drops the event when none is set. destroy tears down
 * LiveManager and clears the listeners, so views must set themselves again before events reach
 * them.
 */
package com.calneza.fwlive.handle;

import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.bean.PrivateChatInfo;
import com.calneza.fwlive.exception.DWLiveException;
import com.calneza.fwlive.listener.DWLiveChatListener;
import com.calneza.fwlive.listener.DWLiveFunctionListener;
import com.calneza.fwlive.listener.DWLiveListener;
import com.calneza.fwlive.listener.DWLiveMoreFunctionListener;
import com.calneza.fwlive.listener.DWLiveRoomListener;
import com.calneza.fwlive.utils.LiveEngine;

import java.util.ArrayList;

/**
 * Glue between LiveManager and the room's views: it is the DWLiveListener of LiveManager and hands
 * each callback to the room, chat, function or more-function listener that the views set.
 */
public class DWLiveCoreHandler implements DWLiveListener {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DWLiveCoreHandler dwLiveCoreHandler;

    /**
     * One listener per kind: a setter replaces the earlier one, and a null field means that kind
     * of event is dropped.
     */
    public DWLiveRoomListener dwLiveRoomListener;
    public DWLiveChatListener dwLiveChatListener;
    public DWLiveFunctionListener dwLiveFunctionListener;
    public DWLiveMoreFunctionListener dwLiveMoreFunctionListener;

    public static DWLiveCoreHandler getInstance() {
        if (dwLiveCoreHandler == null) {
            dwLiveCoreHandler = new DWLiveCoreHandler();
        }
        return dwLiveCoreHandler;
    }

    public void setDwLiveRoomListener(DWLiveRoomListener listener) {
        dwLiveRoomListener = listener;
    }

    public void setDwLiveChatListener(DWLiveChatListener listener) {
        dwLiveChatListener = listener;
    }

    public void setDwLiveFunctionListener(DWLiveFunctionListener listener) {
        dwLiveFunctionListener = listener;
    }

    public void setDwLiveMoreFunctionListener(DWLiveMoreFunctionListener listener) {
        dwLiveMoreFunctionListener = listener;
    }

    /**
     * 是否有聊天: chat needs a room to enter.
     */
    public boolean hasChatView() {
        LoginInfo loginInfo = LiveManager.getInstance().getLoginInfo();
        // False when nobody has logged in, or when the room id is null or empty.
        return loginInfo != null && !StringUtils.isEmpty(loginInfo.getRoomId());
    }

    /**
     * Registers this handler with LiveManager and starts it; a socket already made is kept.
     */
    public void start() {
        // The handler and LiveEngine's context are passed before start, so callbacks raised while
        // starting already reach this handler.
        LiveManager.getInstance().setDWLivePlayParams(this, LiveEngine.getInstance().getContext());
        LiveManager.getInstance().start();
    }

    /**
     * Leaves the room: the socket is closed and dropped, and the views of this room are forgotten.
     */
    public void destroy() {
        LiveManager.getInstance().onDestroy();
        dwLiveRoomListener = null;
        dwLiveChatListener = null;
        dwLiveFunctionListener = null;
        dwLiveMoreFunctionListener = null;
    }

    @Override
    public void onOs(String os) {
        if (dwLiveRoomListener != null) {
            dwLiveRoomListener.onOs(os);
        }
    }

    @Override
    public void onLiveState(int liveState) {
        if (dwLiveRoomListener != null) {
            dwLiveRoomListener.onLiveState(liveState);
        }
    }

    @Override
    public void onStartTime(int startTime) {
        if (dwLiveRoomListener != null) {
            dwLiveRoomListener.onStartTime(startTime);
        }
    }

    @Override
    public void onUserCountMessage(int count) {
        if (dwLiveRoomListener != null) {
            // The user count goes to showRoomUserNum, where LiveRoomLayout hides it for negative
            // values.
            dwLiveRoomListener.showRoomUserNum(count);
        }
    }

    @Override
    public void showRoomTitle(String roomTitle) {
        if (dwLiveRoomListener != null) {
            dwLiveRoomListener.showRoomTitle(roomTitle);
        }
    }

    @Override
    public void onKickOut(int state) {
        // The state code is not passed on; room listeners receive only the kick-out itself.
        if (dwLiveRoomListener != null) {
            dwLiveRoomListener.onKickOut();
        }
    }

    @Override
    public void onAnnouncement(boolean clear, String content) {
        // Announcements with their clear flag, and private chats in both directions, go to the
        // more-function listener.
        if (dwLiveMoreFunctionListener != null) {
            dwLiveMoreFunctionListener.onAnnouncement(clear, content);
        }
    }

    @Override
    public void onPrivateChat(PrivateChatInfo privateChatInfo) {
        if (dwLiveMoreFunctionListener != null) {
            dwLiveMoreFunctionListener.onPrivateChat(privateChatInfo);
        }
    }

    @Override
    public void onPrivateChatSelf(PrivateChatInfo chatInfo) {
        if (dwLiveMoreFunctionListener != null) {
            dwLiveMoreFunctionListener.onPrivateChatSelf(chatInfo);
        }
    }

    @Override
    public void onBanChat(int state) {
        // Ban state, chat messages, history, status and broadcasts go to the chat listener, which
        // in LiveChatComponent posts them to its view thread.
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onBanChat(state);
        }
    }

    @Override
    public void onUnBanChat(int state) {
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onUnBanChat(state);
        }
    }

    @Override
    public void onPublicChatMessage(Chat chat) {
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onPublicChatMessage(chat);
        }
    }

    @Override
    public void onSilenceUserChatMessage(Chat chat) {
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onSilenceUserChatMessage(chat);
        }
    }

    @Override
    public void onHistoryChatMessage(ArrayList<Chat> chatList) {
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onHistoryChatMessage(chatList);
        }
    }

    @Override
    public void onChatMessageStatus(String status) {
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onChatMessageStatus(status);
        }
    }

    @Override
    public void onBroadcastMsg(String broadcastMsg) {
        if (dwLiveChatListener != null) {
            dwLiveChatListener.onBroadcastMsg(broadcastMsg);
        }
    }

    @Override
    public void onRollCall(int state) {
        // Roll call and errors go to the function listener.
        if (dwLiveFunctionListener != null) {
            dwLiveFunctionListener.onRollCall(state);
        }
    }

    /**
     * Messages for the user are shown the same way as errors.
     */
    @Override
    public void onInformation(String message) {
        if (dwLiveFunctionListener != null) {
            dwLiveFunctionListener.onException(message);
        }
    }

    @Override
    public void onException(DWLiveException e) {
        if (dwLiveFunctionListener != null) {
            // Only the exception's message is passed on, through the same onException call that
            // onInformation uses.
            dwLiveFunctionListener.onException(e.getMessage());
        }
    }
}
