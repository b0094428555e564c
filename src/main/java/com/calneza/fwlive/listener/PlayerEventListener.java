package com.calneza.fwlive.listener;

/**
 * To calling back the state of player.
 *
 * 视频播放事件
 */
public interface PlayerEventListener {


    /**
     * Player event callbacks. onError and onInfo pass raw int codes through.
     */
    void onPrepared();

    void onBufferUpdate(int percent);

    void onCompletion();

    void onError(int what);

    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);
}
