/*
 * Callbacks for room announcements and for incoming and self-sent private chat messages. It also
 * covers a request to jump from a chat entry into private chat.
 */
package com.calneza.fwlive.listener;

import com.calneza.fwlive.bean.ChatEntity;
import com.calneza.fwlive.bean.PrivateChatInfo;

public interface DWLiveMoreFunctionListener {

    /**
     * 房间公告
     */
    void onAnnouncement(boolean clear, String content);

    /**
     * 私聊
     */
    void onPrivateChat(PrivateChatInfo privateChatInfo);

    /**
     * 私聊点对点
     */
    void onPrivateChatSelf(PrivateChatInfo privateChatInfo);

    /**
     * 跳转到私聊
     */
    void jump2PrivateChat(ChatEntity chatEntity);

}
