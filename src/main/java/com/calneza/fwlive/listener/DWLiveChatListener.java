/*
 * Callbacks for chat traffic: live public messages and messages from silenced users. It also
 * covers history batches, ban and unban state, chat status text and broadcast messages.
 */
package com.calneza.fwlive.listener;

import com.calneza.fwlive.bean.Chat;

import java.util.ArrayList;

public interface DWLiveChatListener {

    /**
     * 聊天消息
     */
    void onPublicChatMessage(Chat chat);
    void onBanChat(int state);
    void onUnBanChat(int state);
    void onSilenceUserChatMessage(Chat chat);

    /**
     * 历史聊天消息
     */
    void onHistoryChatMessage(ArrayList<Chat> data);

    /**
     * 用户聊天状态
     */
    void onChatMessageStatus(String message);

    /**
     * 广播消息
     */
    void onBroadcastMsg(String message);
}
