/*
 * Routes the replay SDK's callbacks to the replay screen: ReplayManager reports chat, page turns,
 * setup and errors to one shared instance, chat lines go to the chat listener, and player events
 * go to the room listener. The screen must call setPlayer, then set the two listeners, and call
 * destroy when it closes. Every forwarding step checks its listener at the moment the event fires,
 * so events that arrive before a listener is set, or after destroy, are dropped without error.
 */
package com.calneza.fwlive.handle;

import android.util.Log;

import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.exception.DWLiveException;
import com.calneza.fwlive.listener.DWLiveReplayListener;
import com.calneza.fwlive.listener.DWReplayChatListener;
import com.calneza.fwlive.listener.DWReplayRoomListener;
import com.calneza.fwlive.replay.DWReplayPlayer;
import com.calneza.fwlive.replay.ReplayManager;
import com.calneza.fwlive.replay.ReplayPlayActivity;

import java.util.ArrayList;

/**
 * Glue between ReplayManager and the replay views: the DWLiveReplayListener given to
 * ReplayManager.setReplayParams; chat goes to the chat listener, player events to the room listener.
 */
public class DWReplayCoreHandler implements DWLiveReplayListener {
    public static final String TAG = "DWReplayCoreHandler";

    /**
     * Process-wide instance, created lazily by getInstance and kept for the life of the process;
     * destroy only clears its listeners.
     */
    public static DWReplayCoreHandler dwReplayCoreHandler;

    /**
     * Both listeners may be null at any time; each callback below tests for null before calling
     * them.
     */
    public DWReplayChatListener replayChatListener;
    public DWReplayRoomListener replayRoomListener;

    public static DWReplayCoreHandler getInstance() {
        if (dwReplayCoreHandler == null) {
            dwReplayCoreHandler = new DWReplayCoreHandler();
        }
        return dwReplayCoreHandler;
    }

    public void setReplayChatListener(DWReplayChatListener listener) {
        replayChatListener = listener;
    }

    public void setReplayRoomListener(DWReplayRoomListener listener) {
        replayRoomListener = listener;
    }

    /**
     * Hands the player's events to the room listener (701/702 buffering, 3 rendering).
     */
    public void setPlayer(final DWReplayPlayer player) {
        // The lambdas keep a reference to this player, so showVideoDuration reads the duration of
        // the same player that became prepared.
        player.setOnPreparedListener(preparedTime -> {
            if (replayRoomListener != null) {
                replayRoomListener.videoPrepared();
                replayRoomListener.showVideoDuration(player.getDuration());
            }
        });
        player.setOnInfoListener((what, extra) -> {
            if (replayRoomListener == null) {
                return;
            }
            if (what == 701) {
                replayRoomListener.bufferStart();
            } else if (what == 702) {
                replayRoomListener.bufferEnd();
            } else if (what == 3) {
                replayRoomListener.startRending();
            }
        });
        player.setOnBufferingUpdateListener(percent -> {
            if (replayRoomListener != null) {
                replayRoomListener.updateBufferPercent(percent);
            }
        });
        player.setOnCompletionListener(() -> {
            if (replayRoomListener != null) {
                replayRoomListener.onPlayComplete();
            }
        });
        player.setOnErrorListener(what -> {
            if (replayRoomListener != null) {
                replayRoomListener.onPlayError(what);
            }
            // Reports the error as handled to the player after passing the error code on
            // unchanged.
            return true;
        });
    }

    /**
     * Only drops the listeners; the callbacks already set on a player stay in place but find null
     * listeners and do nothing.
     */
    public void destroy() {
        replayChatListener = null;
        replayRoomListener = null;
    }

    @Override
    public void onChatMessage(ArrayList<Chat> data) {
        if (replayChatListener != null) {
            replayChatListener.onChatMessage(data);
        }
    }

    /**
     * No document view in the replay room: the page turn is only logged.
     */
    @Override
    public void onPageChange(String url, String docId, int page, int step, int docWidth, int docHeight) {
        Log.i(TAG, "page change: " + docId + " " + page);
    }

    /**
     * The replay is set up: watching time is reported from now on.
     */
    @Override
    public void onInitFinished() {
        ReplayManager replayManager = ReplayManager.getInstance();
        // Requires ReplayManager to hold login info by the time setup finishes; the record id it
        // carries tells the timer task which replay is being watched.
        replayManager.startTimerTask(replayManager.getLoginInfo().getRecordId());
    }

    @Override
    public void onException(DWLiveException exception) {
        // The activity is null once the screen has cleared itself from ReplayManager, so errors
        // raised after that are not shown.
        ReplayPlayActivity activity = ReplayManager.getInstance().getActivity();
        if (activity != null) {
            activity.toastOnUiThread(exception.getMessage());
        }
    }
}
