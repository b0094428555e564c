// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLMediaPlayer (PLDroidPlayer 2.1.x, vendor
// jar, not served; plain stand-in): a player that decodes nothing. It keeps the player's state:
// prepareAsync() reports prepared and the video size on the main thread; while playing the position
// runs with the wall clock times the play speed, up to the end, where it reports completion (or
// starts over when looping).
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    /** Nothing is decoded, so a stream has no known length: every one is taken as 60 minutes. */
    private static final long DURATION_MS = 60 * 60 * 1000L;
    /** Likewise a notional 720p picture. */
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private float speed = 1f;
    private long position;
    private long startedAt;

    /**
     * The error, info and buffering listeners are only stored and this stub never calls them,
     * while PLDroidPlayer reports errors, info events and buffering progress through them.
     */
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnInfoListener onInfoListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            synchronized (PLMediaPlayer.this) {
                position = looping ? 0 : DURATION_MS;
                startedAt = SystemClock.elapsedRealtime();
                playing = looping;
                scheduleEnd();
            }
            if (!looping && onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public PLMediaPlayer(Context context) {
    }

    public synchronized void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public synchronized void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(() -> {
            synchronized (PLMediaPlayer.this) {
                if (dataSource == null) {
                    return;
                }
                prepared = true;
            }
            if (onPreparedListener != null) {
                // The preparing time passed here is always 0, whereas PLDroidPlayer reports how
                // long preparing took.
                onPreparedListener.onPrepared(0);
            }
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT);
            }
        });
    }

    public synchronized void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= DURATION_MS) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public synchronized void pause() {
        position = getCurrentPosition();
        playing = false;
        scheduleEnd();
    }

    public synchronized void stop() {
        pause();
        prepared = false;
        position = 0;
    }

    public synchronized void release() {
        stop();
        dataSource = null;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        return Math.min(now, DURATION_MS);
    }

    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    public synchronized int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    public synchronized int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    public synchronized void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, DURATION_MS));
        startedAt = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public synchronized void setPlaySpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
        scheduleEnd();
    }

    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The end of the stream comes due after the time left at the current speed. */
    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playing) {
            handler.postDelayed(end, (long) ((DURATION_MS - position) / speed));
        }
    }

    /**
     * Setting a display, a surface or the volume has no effect in this stub, which renders no
     * picture and plays no sound, unlike PLDroidPlayer.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }
}
