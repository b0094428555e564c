/*
 * One callback interface combining room, chat, private chat, roll-call and error events of a live
 * session. SocketRoomHandler feeds it the stream hint, live state, start time, online count and
 * room title. It also feeds it kick-out and broadcast messages, each taken from the first socket
 * event argument.
 */
package com.calneza.fwlive.listener;

import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.PrivateChatInfo;
import com.calneza.fwlive.exception.DWLiveException;

import java.util.ArrayList;

/**
 * Unlike DWLiveFunctionListener, its onException receives a DWLiveException object rather than a
 * message string.
 */
public interface DWLiveListener {

    /**
     * 提示用户当前是哪条流
     */
    void onOs(String os);

    /**
     * 直播状态
     */
    void onLiveState(int liveState);

    /**
     * 直播开始时间
     */
    void onStartTime(int startTime);

    /**
     * 房间在线人数
     */
    void onUserCountMessage(int count);

    /**
     * 房间标题
     */
    void showRoomTitle(String roomTitle);

    /**
     * 房间公告
     */
    void onAnnouncement(boolean clear, String content);

    /**
     * 禁止聊天
     */
    void onBanChat(int state);
    /**
     * 解除禁止聊天
     */
    void onUnBanChat(int state);

    /**
     * 被踢出
     */
    void onKickOut(int state);

    /**
     * 聊天信息
     */
    void onPublicChatMessage(Chat chat);

    /**
     * 禁言后的用户消息
     */
    void onSilenceUserChatMessage(Chat chat);

    /**
     * 历史聊天信息
     */
    void onHistoryChatMessage(ArrayList<Chat> chatList);

    /**
     * 用户聊天状态信息
     */
    void onChatMessageStatus(String status);

    /**
     * 点名
     */
    void onRollCall(int state);

    /**
     * 返回的message消息
     */
    void onInformation(String message);

    /**
     * 异常信息
     */
    void onException(DWLiveException e);

    /**
     * 私聊信息
     */
    void onPrivateChat(PrivateChatInfo privateChatInfo);

    /**
     * 点对点消息
     */
    void onPrivateChatSelf(PrivateChatInfo chatInfo);

    /**
     * 广播消息
     */
    void onBroadcastMsg(String broadcastMsg);
}
