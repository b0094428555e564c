/*
 * Registers itself with DWReplayCoreHandler as the replay room listener and reads the title from
 * ReplayManager's login info. Player callbacks switch the play button's text, the loading view,
 * and the bar's maximum and buffer level. A self-repeating task, started on videoPrepared and
 * stopped on detach, copies the player position into the bar once a second. The play button and
 * the bar drive the player only through ReplayManager.
 */
package com.calneza.fwlive.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calneza.fwlive.R;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.handle.DWReplayCoreHandler;
import com.calneza.fwlive.listener.DWReplayRoomListener;
import com.calneza.fwlive.replay.DWReplayPlayer;
import com.calneza.fwlive.replay.ReplayManager;
import com.calneza.fwlive.utils.TimeUtil;

/**
 * 回放浮层 over the video: back and title on top; play/pause, position, progress bar and duration
 * below. Dragging the bar seeks through ReplayManager; seeking back is told to the SeekListener.
 * Player events may come from other threads, so view changes are posted.
 */
public class ReplayRoomLayout extends RelativeLayout implements DWReplayRoomListener {

    public Context mContext;
    public TextView mTitle;
    public TextView mPlay;
    public TextView mCurrent;
    public TextView mDuration;
    public SeekBar mSeekBar;
    public View mLoading;
    public SeekListener mSeekListener;

    /**
     * 每秒刷新进度
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself every 1000 ms whether or not a player exists or plays, so it
            // runs until removed, but it moves the bar only while playing. The position is cast to
            // int for the SeekBar, which uses the same unit as the maximum set in
            // showVideoDuration.
            DWReplayPlayer player = ReplayManager.getInstance().dwReplayPlayer;
            if (player != null && player.isPlaying()) {
                long position = player.getCurrentPosition();
                mSeekBar.setProgress((int) position);
                mCurrent.setText(TimeUtil.getFormatTime(position));
            }
            postDelayed(this, 1000);
        }
    };

    public ReplayRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.replay_room_layout, this, true);
        mTitle = findViewById(R.id.tv_replay_title);
        mPlay = findViewById(R.id.tv_replay_play);
        mCurrent = findViewById(R.id.tv_replay_current);
        mDuration = findViewById(R.id.tv_replay_duration);
        mSeekBar = findViewById(R.id.sb_replay_progress);
        mLoading = findViewById(R.id.pb_replay_loading);

        LoginInfo loginInfo = ReplayManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            mTitle.setText(loginInfo.getTitle());
        }
        findViewById(R.id.tv_replay_back).setOnClickListener(v -> ((Activity) mContext).onBackPressed());
        mPlay.setOnClickListener(v -> {
            DWReplayPlayer player = ReplayManager.getInstance().dwReplayPlayer;
            // Three cases: a playing player is paused, an idle player is retried at the bar's
            // position, and anything else, including no player, is resumed through ReplayManager.
            // The button text names the next action, so it reads "播放" while paused.
            if (player != null && player.isPlaying()) {
                ReplayManager.getInstance().pause();
                mPlay.setText("播放");
            } else if (player != null && player.isInIdleState()) {
                // 出错后重试: the failed player was released; play again from the bar's position.
                ReplayManager.getInstance().retryReplay(mSeekBar.getProgress(), false);
                mPlay.setText("暂停");
            } else {
                ReplayManager.getInstance().resume();
                mPlay.setText("暂停");
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the time label here; progressTask sets the label itself when
                // it moves the bar.
                if (fromUser) {
                    mCurrent.setText(TimeUtil.getFormatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, on release, so dragging does not seek at every step.
                seekTo(seekBar.getProgress());
            }
        });
        DWReplayCoreHandler.getInstance().setReplayRoomListener(this);
    }

    public void seekTo(int position) {
        // With no player there is nothing to seek, and the back-seek check needs the current
        // position.
        DWReplayPlayer player = ReplayManager.getInstance().dwReplayPlayer;
        if (player == null) {
            return;
        }
        // A target earlier than the current position counts as a back seek: at 60000, dragging to
        // 30000 calls onBackSeek(30000). Forward seeks are not reported.
        if (position < player.getCurrentPosition() && mSeekListener != null) {
            mSeekListener.onBackSeek(position);
        }
        // setSeekTo takes no position, so the target is stored with setLastPosition first.
        ReplayManager.getInstance().setLastPosition(position);
        ReplayManager.getInstance().setSeekTo();
    }

    public void setSeekListener(SeekListener seekListener) {
        mSeekListener = seekListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the one-second task so it does not keep reposting on a detached view.
        removeCallbacks(progressTask);
    }

    @Override
    public void bufferStart() {
        post(() -> mLoading.setVisibility(VISIBLE));
    }

    @Override
    public void bufferEnd() {
        post(() -> mLoading.setVisibility(GONE));
    }

    @Override
    public void showVideoDuration(long duration) {
        post(() -> {
            mSeekBar.setMax((int) duration);
            mDuration.setText(TimeUtil.getFormatTime(duration));
        });
    }

    @Override
    public void updateBufferPercent(int percent) {
        // Turns the percentage into bar units: a max of 600000 at 50 percent gives secondary
        // progress 300000.
        post(() -> mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100));
    }

    @Override
    public void onPlayComplete() {
        post(() -> {
            // Fills the bar at the end of playback. The progress task skips updates while not
            // playing, so the bar stays full.
            mSeekBar.setProgress(mSeekBar.getMax());
            mPlay.setText("播放");
        });
    }

    /**
     * 2: no network; others: the player failed or timed out.
     */
    @Override
    public void onPlayError(int what) {
        post(() -> {
            mLoading.setVisibility(GONE);
            mPlay.setText("播放");
            Toast.makeText(mContext, what == 2 ? "网络异常，请检查网络" : "播放失败，请重试", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void startRending() {
        post(() -> {
            mLoading.setVisibility(GONE);
            mPlay.setText("暂停");
        });
    }

    @Override
    public void videoPrepared() {
        post(() -> {
            mLoading.setVisibility(GONE);
            mPlay.setText("暂停");
            // Removing the task before posting it keeps a single progress loop when videoPrepared
            // fires more than once.
            removeCallbacks(progressTask);
            post(progressTask);
        });
    }

    public interface SeekListener {
        void onBackSeek(long time);
    }
}
