/*
 * Single callback for a click in the chat area, with details passed in a Bundle.
 */
package com.calneza.fwlive.listener;

import android.os.Bundle;

public interface OnChatComponentClickListener {

    /**
     * 聊天区点击
     */
    void onClickChatComponent(Bundle bundle);
}
