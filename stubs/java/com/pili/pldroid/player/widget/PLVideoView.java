// Stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.PLVideoView (PLDroidPlayer 2.1.x, vendor jar, not served; plain stand-in): a view that draws
// nothing. start() after setVideoPath shows the buffering indicator, then on the main thread hides it
// and reports info 340 (stream metadata arrived, i.e. the stream is alive), once per path. While
// attached it follows the phone's network: losing it while playing reports an IO error, and when it
// is back the player reconnects by itself (info 340 again).
package com.pili.pldroid.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoView extends FrameLayout {
    private static final int MEDIA_INFO_METADATA = 340;
    private static final int ERROR_CODE_IO_ERROR = -3;

    private String videoPath;
    private boolean started;
    private boolean broken;
    private boolean looping;
    private int aspectRatio;
    private AVOptions avOptions;
    private View bufferingIndicator;
    private PLOnErrorListener onErrorListener;
    private PLOnInfoListener onInfoListener;

    private final Runnable streamReady = new Runnable() {
        @Override
        public void run() {
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(GONE);
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(MEDIA_INFO_METADATA, 0);
            }
        }
    };

    private final BroadcastReceiver network = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            boolean up = info != null && info.isConnected();
            if (!up && started && !broken) {
                broken = true;
                removeCallbacks(streamReady);
                if (onErrorListener != null) {
                    onErrorListener.onError(ERROR_CODE_IO_ERROR);
                }
            } else if (up && broken) {
                broken = false;
                if (started) {
                    post(streamReady);
                }
            }
        }
    };

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(network, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(network);
        super.onDetachedFromWindow();
    }

    public void setVideoPath(String path) {
        removeCallbacks(streamReady);
        videoPath = path;
        started = false;
        broken = false;
    }

    public void start() {
        if (videoPath == null || started) {
            return;
        }
        started = true;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        post(streamReady);
    }

    /**
     * Pausing does nothing in this stub, whereas PLDroidPlayer's PLVideoView pauses the stream.
     */
    public void pause() {
    }

    public void stopPlayback() {
        removeCallbacks(streamReady);
        videoPath = null;
        started = false;
        broken = false;
    }

    /**
     * The looping flag, the AVOptions and the aspect ratio are only stored and never read here,
     * while PLDroidPlayer applies them to its player and to the picture's layout.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }
}
