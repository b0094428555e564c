/*
 * Plays a recorded video from a URL through an FWMediaPlayer and keeps its own State, which it
 * reports to a PlayStateChangeListener. start or startLocal builds a player, prepares it
 * asynchronously and arms a buffer timeout. The player's callbacks then come back through the
 * PlayerEventListener methods and move the state forward, re-arming or clearing that timeout. The
 * timeout and network-error messages travel over RxBus and are handled by the subscription made in
 * the constructor. destroy must be called to release the player and end that subscription.
 */
package com.calneza.fwlive.replay;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.calneza.fwlive.event.PlayMessage;
import com.calneza.fwlive.listener.PlayStateChangeListener;
import com.calneza.fwlive.listener.PlayerEventListener;
import com.calneza.fwlive.utils.LiveEngine;
import com.calneza.fwlive.utils.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class DWReplayPlayer implements PlayerEventListener {
    public static final String TAG = "DWReplayPlayer";
    public String dataSource;
    public FWMediaPlayer mediaPlayer;
    public Surface surface;
    public boolean fristPlay;
    public PLOnCompletionListener onCompletionListener;
    public PLOnErrorListener onErrorListener;
    public PLOnInfoListener onInfoListener;
    public PLOnPreparedListener onPreparedListener;
    public PLOnSeekCompleteListener onSeekCompleteListener;
    public PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    public PLOnBufferingUpdateListener onBufferingUpdateListener;
    public PlayStateChangeListener playStateChangeListener;
    // 缓冲计时器
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Buffer timeout in milliseconds; setBufferTimeout takes seconds, so a call with 15 stores
     * 15000.
     */
    public int timeOut = 20 * 1000;
    // 播放器的状态
    public State state = State.IDLE;
    /**
     * Position in milliseconds to seek to once the player is prepared. It is refreshed by
     * getCurrentPosition, set by setLastPosition and replay, and reset to 0 by release.
     */
    public long time = 0;

    public Map<String, String> statisticsParamsMap = new HashMap<>();
    public int statisticsParams = 0;

    public DWReplayPlayer(Context context) {
        // The subscription is keyed on this instance, so it stays live until destroy unsubscribes
        // it.
        RxBus.getInstance().subscribe(this, PlayMessage.class, new Action1<PlayMessage>() {
            @Override
            public void call(PlayMessage playMessage) {
                switch (playMessage.type) {
                    case PlayMessage.BUFFER_TIMEOUT:
                        // A timeout is acted on only while still preparing or buffering. A message
                        // posted just after playback started or buffering ended is ignored.
                        if (state == State.BUFFERING || state == State.PREPARING) {
                            // 视频缓冲时间超时停止播放
                            Log.d(TAG, "buffer timeout");
                            clearTimer();
                            release();
                            if (onErrorListener != null) {
                                onErrorListener.onError(4);
                            }
                        }
                        break;
                    case PlayMessage.NETWORK_ERROR:
                        if (onErrorListener != null) {
                            onErrorListener.onError(2);
                        }
                        break;
                }
            }
        });
    }

    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void initReplay() {
        Log.i(TAG, "...startPlay...");
        initPlayer();
        mediaPlayer.setDataSource(dataSource);
        mediaPlayer.prepareAsync();
        setPlayState(State.PREPARING);
        setTimer(timeOut + 10 * 1000);
    }

    /**
     * Reports error 2 to the error listener when no network is available, and returns the result
     * so start can skip initialisation.
     */
    private boolean checkNetwork() {
        boolean netValid = NetworkUtils.isNetworkAvailable(LiveEngine.getInstance().getContext());
        if (!netValid) {
            if (onErrorListener != null) {
                onErrorListener.onError(2);
            }
        }
        return netValid;
    }

    private void sendReplay() {
    }

    public float getSpeed(float speed) {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    private void setPlayState(State state) {
        this.state = state;
        if (playStateChangeListener != null) {
            playStateChangeListener.onPlayStateChange(state);
        }
    }

    /**
     * Any earlier timer is cancelled first. The message posted when the delay ends is handled by
     * the constructor's subscription, not here.
     */
    private void setTimer(int timeOut) {
        clearTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                RxBus.getInstance().post(new PlayMessage(PlayMessage.BUFFER_TIMEOUT));
            }
        };
        timer.schedule(timerTask, timeOut);
    }

    private void startReplay() {
        mediaPlayer.start();
        setPlayState(State.PLAYING);
    }

    public void destroy() {
        release();
        RxBus.getInstance().unsubscribe(this);
    }

    /**
     * Also stores the position in time, so a later prepare on the same instance can seek back to
     * it.
     */
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            time = mediaPlayer.getCurrentPosition();
            return time;
        }
        return 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public State getPlayerState() {
        return state;
    }

    /**
     * True when a player is in a playback state but not currently playing, as after pause.
     */
    public boolean getStatus() {
        return isInPlaybackState() && !mediaPlayer.isPlaying();
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public void initPlayer() {
        mediaPlayer = new FWMediaPlayer();
        mediaPlayer.initPlayer();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setPlayerEventListener(this);
    }

    public void initStatisticsParams(Map<String, String> params) {
        if (statisticsParamsMap != null) {
            statisticsParamsMap.clear();
            statisticsParamsMap.putAll(params);
        }
    }

    public boolean isInIdleState() {
        // A player is treated as idle with no player object at all, and start, startLocal and
        // release use this to decide whether a new player must be built.
        return (mediaPlayer == null || state == State.IDLE);
    }

    /**
     * Allows PREPARED, PLAYING, PAUSED, BUFFERING and BUFFERED; seeking, position and duration
     * queries are only passed on in these states.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                state != State.ERROR &&
                state != State.IDLE &&
                state != State.PREPARING &&
                state != State.PLAYBACK_COMPLETED);
    }

    public boolean isPlayable() {
        return isInPlaybackState();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public void onBufferUpdate(int percentBuffer) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(percentBuffer);
        }
    }

    @Override
    public void onCompletion() {
        Log.i(TAG, "play completion");
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void onError(int code) {
        Log.e(TAG, "play onError");
        release();
        if (onErrorListener != null) {
            onErrorListener.onError(code);
        }
    }

    @Override
    public void onInfo(int code, int extra) {
        switch (code) {
            // Code 3 is logged as the start of rendering; it marks the state PLAYING and cancels
            // the pending timeout.
            case 3:
                Log.i(TAG, "...video rendering start...");
                //视频开始渲染
                setPlayState(State.PLAYING);
                clearTimer();
                sendReplay();
                break;
            // Code 702 is logged as the end of buffering; it cancels the timeout.
            case 702:
                Log.i(TAG, "...buffer end...");
                // 视频缓冲结束
                setPlayState(State.BUFFERED);
                clearTimer();
                break;
            // Code 701 is logged as the start of buffering; it starts a new timeout of timeOut
            // milliseconds, 20000 by default.
            case 701:
                Log.i(TAG, "...start buffering...");
                // 视频开始缓冲
                setPlayState(State.BUFFERING);
                setTimer(timeOut);
                break;
        }
        // Every info code, handled or not, is still forwarded to the outside listener.
        if (onInfoListener != null) {
            onInfoListener.onInfo(code, extra);
        }
    }

    @Override
    public void onPrepared() {
        mediaPlayer.start();
        Log.i(TAG, "prepared success");
        // State must be PREPARED before the seek below, because seekTo does nothing while the
        // state is PREPARING. A replay(5000) therefore resumes at 5000 ms.
        state = State.PREPARED;
        if (playStateChangeListener != null) {
            playStateChangeListener.onPlayStateChange(state);
        }
        if (time != 0) {
            seekTo(time);
        }

        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(0);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            setPlayState(State.PAUSED);
        }
    }

    public void release() {
        Log.i(TAG, "...release...");
        clearTimer();
        // Nothing is released when already idle, so repeated calls, such as destroy after an
        // error, do no harm.
        if (!isInIdleState()) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Clearing the saved position means the next start plays from the beginning unless
            // setLastPosition is called first.
            time = 0;
            setPlayState(State.IDLE);
        }
    }

    /**
     * Reuses the existing player, so a player must exist. The position is applied by onPrepared
     * once preparation finishes.
     */
    public void replay(int posititon) throws IOException {
        this.time = posititon;
        mediaPlayer.reset();
        mediaPlayer.setDataSource(dataSource);
        mediaPlayer.prepareAsync();
        setPlayState(State.PREPARING);
    }

    public void resetStatisticsParams() {
        statisticsParams = 0;
    }

    public void resume() {
        if (isInPlaybackState()) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setPlayState(State.PLAYING);
                Log.i(TAG, "DWReplayPlayer.pause()");
            }
        }
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) {
            Log.i(TAG, "...seekTo=" + position);
            mediaPlayer.seekTo(position);
        }
    }

    public void setBufferTimeout(int timeOut) {
        this.timeOut = timeOut * 1000;
    }

    /**
     * The URL is kept so that initReplay can use it on a player built later. An existing player
     * also receives it at once.
     */
    public void setDataSource(String dataSource) throws IOException {
        Log.i(TAG, "set play url:" + dataSource);
        this.dataSource = dataSource;
        if (mediaPlayer != null) {
            mediaPlayer.setDataSource(dataSource);
        }
    }

    public void setFirstPlay(boolean fristPlay) {
        this.fristPlay = fristPlay;
    }

    public void setLastPosition(int time) {
        this.time = time;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnCompletionListener(PLOnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(PLOnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(PLOnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(PLOnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnSeekCompleteListener(
            PLOnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnVideoSizeChangedListener(
            PLOnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public void setPlayerStateChangeListener(PlayStateChangeListener playerStateChangeListener) {
        this.playStateChangeListener = playerStateChangeListener;
    }

    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    /**
     * The network is checked only when a new player must be built. When idle without a network,
     * checkNetwork reports the error and nothing else happens.
     */
    public void start() {
        if (isInIdleState() && checkNetwork()) {
            initReplay();
        } else if (isInPlaybackState()) {
            startReplay();
        }
    }

    /**
     * Same as start but without the network check.
     */
    public void startLocal() {
        if (isInIdleState()) {
            initReplay();
        } else if (isInPlaybackState()) {
            startReplay();
        }
    }

    @Deprecated
    public void stop() {
        release();
    }

    /**
     * The surface is kept so that initPlayer can attach it to a player created later.
     */
    public void updateSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Each constant carries an int code in its state field.
     */
    public enum State {
        ERROR(-1),
        IDLE(0),
        PREPARING(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4),
        PLAYBACK_COMPLETED(5),
        BUFFERING(6),
        BUFFERED(7);

        State(int state) {
            this.state = state;
        }

        public int state;
    }
}
