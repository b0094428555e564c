package com.calneza.fwlive.listener;

/**
 * Replay playback callbacks. Duration is a long; buffer progress is an int percent.
 */
public interface DWReplayRoomListener {

    //开始缓冲
    void bufferStart();

    //结束缓冲
    void bufferEnd();

    //视频总时长
    void showVideoDuration(long duration);

    //缓冲百分比
    void updateBufferPercent(int percent);

    //播放完成
    void onPlayComplete();

    //播放错误
    void onPlayError(int what);

    //开始渲染
    void startRending();

    //视频准备完成
    void videoPrepared();
}
