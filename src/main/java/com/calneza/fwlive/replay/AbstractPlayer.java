/*
 * Defines the player contract that DWReplayPlayer drives: set up, choose a source and a surface,
 * prepare, then control playback and query its position, duration, size and buffering. Subclasses
 * hold the actual media engine and report its events back through the stored listener.
 */
package com.calneza.fwlive.replay;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.calneza.fwlive.listener.PlayerEventListener;

/**
 * 播放器基类: the calls DWReplayPlayer makes on a player; events go back through
 * mPlayerEventListener.
 */
public abstract class AbstractPlayer {

    /**
     * Set by setPlayerEventListener and read by subclasses to raise events; it is null until set,
     * so subclasses must check it before calling.
     */
    protected PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surface);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    /**
     * Time is a long, matching getCurrentPosition and getDuration.
     */
    public abstract void seekTo(long time);

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setLooping(boolean isLooping);

    public abstract void setEnableMediaCodec(boolean enableMediaCodec);

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }
}
