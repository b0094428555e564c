/*
 * Single callback receiving the DWReplayPlayer.State value for a player state change.
 */
package com.calneza.fwlive.listener;

import com.calneza.fwlive.replay.DWReplayPlayer;

public interface PlayStateChangeListener {

    /**
     * 播放器状态
     */
    void onPlayStateChange(DWReplayPlayer.State state);
}
