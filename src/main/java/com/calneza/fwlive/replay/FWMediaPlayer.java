/*
 * Wraps a PLMediaPlayer behind the AbstractPlayer interface and passes its callbacks on to
 * mPlayerEventListener, which DWReplayPlayer sets to itself. initPlayer must run before any other
 * method, because it creates the underlying player and registers the listener fields below. Those
 * fields are set by field initialisers, so they already exist when initPlayer runs. Calls that can
 * throw IllegalStateException catch it and report onError(-1) instead, and setDataSource does the
 * same for any exception.
 */
package com.calneza.fwlive.replay;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.calneza.fwlive.utils.LiveEngine;

public class FWMediaPlayer extends AbstractPlayer {
    public PLMediaPlayer mediaPlayer;
    public int percent;
    /**
     * Only stored and re-applied through setEnableMediaCodec; nothing passes it to the underlying
     * player.
     */
    public boolean enableMediaCodec;
    public boolean isLog = true;
    public boolean loop;

    public FWMediaPlayer() {}

    @Override
    public int getBufferedPercentage() { return percent;}

    @Override
    public long getCurrentPosition() { return mediaPlayer.getCurrentPosition(); }

    @Override
    public long getDuration() { return mediaPlayer.getDuration(); }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public void initPlayer() {
        mediaPlayer = new PLMediaPlayer(LiveEngine.getInstance().getContext());
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    @Override
    public boolean isPlaying() { return mediaPlayer.isPlaying(); }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
        } catch(IllegalStateException e) {
            this.mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void prepareAsync() {
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            this.mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void release() {
        // Release runs on a separate thread. This field keeps the old reference, so the wrapper is
        // not reused after this call.
        new ReleaseThread(mediaPlayer).start();
    }

    @Override
    public void reset() {
        mediaPlayer.release();
        // Looping and the codec flag are re-applied from the values stored in the fields.
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        mediaPlayer.setLooping(loop);
        setEnableMediaCodec(enableMediaCodec);
    }

    @Override
    public void seekTo(long time) {
        try {
            // The position is cast to int, so a value above Integer.MAX_VALUE milliseconds wraps.
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            this.mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            this.mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setEnableMediaCodec(boolean enableMediaCodec) {
        this.enableMediaCodec = enableMediaCodec;
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Stored so that reset can apply it again.
        this.loop = isLooping;
        mediaPlayer.setLooping(isLooping);
    }

    public void setSpeed(float speed) {
        mediaPlayer.setPlaySpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            this.mPlayerEventListener.onError(-1);
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            this.mPlayerEventListener.onError(-1);
        }
    }

    public PLOnErrorListener onErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(final int what) {
            mPlayerEventListener.onError(what);
            return true;
        }
    };

    public PLOnCompletionListener onCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            mPlayerEventListener.onCompletion();
        }
    };

    public PLOnInfoListener onInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            mPlayerEventListener.onInfo(what, extra);
        }
    };

    public PLOnBufferingUpdateListener onBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        // Only records the percentage for getBufferedPercentage and does not forward it to
        // mPlayerEventListener.
        @Override
        public void onBufferingUpdate(int percent) {
            //回调当前缓冲百分比
            FWMediaPlayer.this.percent = percent;
        }
    };

    public PLOnPreparedListener onPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            mPlayerEventListener.onPrepared();
        }
    };

    public PLOnVideoSizeChangedListener onVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // The size is read back from the player rather than taken from the arguments. A report
            // where either side is 0 is dropped.
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    public class ReleaseThread extends Thread {
        public PLMediaPlayer player;

        public ReleaseThread(PLMediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Listeners are detached before release, so no callback reaches the wrapper during or
            // after it. A failure is only printed.
            try {
                player.setOnErrorListener(null);
                player.setOnCompletionListener(null);
                player.setOnInfoListener(null);
                player.setOnBufferingUpdateListener(null);
                player.setOnPreparedListener(null);
                player.setOnVideoSizeChangedListener(null);
                player.release();
                Log.i("IjiPlayer", "ReleaseThread end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
