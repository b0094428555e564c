/*
 * Replay callbacks: chat batches, and document page changes carrying url, doc id, page, step,
 * width and height. It also reports completion of initial data loading and errors.
 */
package com.calneza.fwlive.listener;

import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.exception.DWLiveException;

import java.util.ArrayList;

public interface DWLiveReplayListener {

    /**
     * 聊天
     */
    void onChatMessage(ArrayList<Chat> data);

    /**
     * 翻页
     */
    void onPageChange(String url, String docId, int page, int step, int docWidth, int docHeight);

    /**
     * 数据初始化信息完成
     */
    void onInitFinished();


    void onException(DWLiveException exception);
}
