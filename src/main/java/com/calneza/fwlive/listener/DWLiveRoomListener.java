/*
 * Room-state callbacks: online count, title, live state and start time. It also covers kick-out
 * without a state argument, whether video and document may be switched, and the stream hint.
 */
package com.calneza.fwlive.listener;

public interface DWLiveRoomListener {

    /**
     * 房间在线人数
     */
    void showRoomUserNum(int roomUserNum);

    /**
     * 房间标题
     */
    void showRoomTitle(String roomTitle);

    /**
     * 直播状态
     */
    void onLiveState(int liveState);

    /**
     * 直播开始时间
     */
    void onStartTime(int startTime);


    /**
     * 被踢出
     */
    void onKickOut();

    /**
     * 是否允许切换视频和文档
     */
    void onSwitchVideoDoc(boolean state);

    /**
     * 提示用户当前是哪条流
     */
    void onOs(String os);
}
