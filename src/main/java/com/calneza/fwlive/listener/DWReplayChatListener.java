/*
 * Single callback delivering a batch of replay chat messages as a list.
 */
package com.calneza.fwlive.listener;

import com.calneza.fwlive.bean.Chat;

import java.util.ArrayList;

public interface DWReplayChatListener {

    /**
     * 聊天消息
     */
    void onChatMessage(ArrayList<Chat> data);
}
