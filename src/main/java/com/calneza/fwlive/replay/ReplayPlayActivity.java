/*
 * Replay playback screen: onCreate registers itself and the shared DWReplayCoreHandler with
 * ReplayManager, creates the player, gives it a TextureView surface, and connects seeking to the
 * chat. Resume and pause start and pause ReplayManager, and onDestroy takes everything down in
 * reverse order.
 */
package com.calneza.fwlive.replay;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calneza.fwlive.BaseActivity;
import com.calneza.fwlive.R;
import com.calneza.fwlive.component.ReplayChatComponent;
import com.calneza.fwlive.component.ReplayRoomLayout;
import com.calneza.fwlive.handle.DWReplayCoreHandler;

/**
 * Replay screen: video with its ReplayRoomLayout, a note button and the chat of the class. It reads
 * the login info set on ReplayManager (LiveUtil.startReplay) and drives ReplayManager.
 */
public class ReplayPlayActivity extends BaseActivity {

    public TextureView mTextureView;
    public ReplayRoomLayout mReplayRoomLayout;
    public ReplayChatComponent mChatComponent;
    public DWReplayPlayer dwReplayPlayer;
    public ReplayManager replayManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        hideActionBar();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.replay_activity_play);
        mTextureView = findViewById(R.id.replay_texture_view);
        mReplayRoomLayout = findViewById(R.id.replay_room_layout);
        mChatComponent = findViewById(R.id.replay_chat_component);
        // The chat component hears about seeks in the room layout, so the shown chat can follow
        // the playback position.
        mReplayRoomLayout.setSeekListener(mChatComponent);

        replayManager = ReplayManager.getInstance();
        // Set before the replay starts so that DWReplayCoreHandler.onException can find this
        // screen to show errors.
        replayManager.setActivity(this);
        replayManager.setReplayParams(DWReplayCoreHandler.getInstance());
        dwReplayPlayer = new DWReplayPlayer(this);
        // Player callbacks are attached before the manager gets the player, so the room listener
        // hears its events from the first one.
        DWReplayCoreHandler.getInstance().setPlayer(dwReplayPlayer);
        replayManager.setReplayPlayer(dwReplayPlayer);

        findViewById(R.id.tv_replay_note).setOnClickListener(v -> replayManager.addNote());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // The surface can be created or destroyed at any time during the screen's life, so
                // the player is told each time it changes.
                dwReplayPlayer.updateSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                dwReplayPlayer.updateSurface(null);
                // Returning true lets the TextureView release the SurfaceTexture; the player was
                // told to stop using its surface just before.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    /**
     * The first start fetches the replay address; after a pause it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        replayManager.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        replayManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChatComponent.release();
        // Teardown order: reporting stops and the connection closes first; after setActivity(null)
        // and destroy, late errors and player events are dropped instead of reaching a destroyed
        // screen.
        replayManager.stopTimerTask();
        replayManager.disConnect();
        replayManager.onDestroy();
        replayManager.setActivity(null);
        DWReplayCoreHandler.getInstance().destroy();
    }
}
