/*
 * Full-screen viewer that shows either a picture or a video, chosen by the integer "action" extra,
 * with the source taken from the "path" extra. setUpView clears the container, creates a VideoView
 * in code and picks the mode. setUpData adds the completion listener that brings back the play
 * icon. The lifecycle overrides pause, resume and release that VideoView. setUpView uses
 * rl_container, imageView and rl_live directly, so the bound views must already be in place when
 * it runs.
 */
package com.calneza.fwclass.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.PicUtils;

public class ImageActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    public ImageView imageView;
    @BindView(R.id.iv_play)
    public ImageView iv_play;
    @BindView(R.id.rl_live)
    public RelativeLayout rl_live;
    @BindView(R.id.rl_container)
    public RelativeLayout rl_container;
    
    public VideoView videoView = null;
    public String videoPath;
    
    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_image);
    }
    
    @Override
    public void setUpView() {
        if (rl_container != null)
            rl_container.removeAllViews();
        // The video view is created even in picture mode, so onPause, onResume and onDestroy
        // always have a view to call. It is built with the application context.
        if (videoView == null) {
            videoView = new VideoView(getApplicationContext());
            // 并且设置视频画面按照屏幕全屏显示
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(lp);
            rl_container.addView(videoView);
        }
        // Action 1 selects the picture and 4 the video. The default 0, or any other value, matches
        // no case, so visibility stays as the layout set it.
        int action = getIntent().getIntExtra("action", 0);
        switch (action) {
            case 1:
                imageView.setVisibility(View.VISIBLE);
                rl_live.setVisibility(View.GONE);
                PicUtils.loadImage(this, imageView, getIntent().getStringExtra("path"));
                break;
            case 4:
                rl_live.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // The path is kept in a field so that the replay button can set the same source
                // again.
                videoPath = getIntent().getStringExtra("path");
                videoView.setVideoPath(videoPath);
                videoView.start();
                break;
        }
    }
    
    @Override
    public void setUpData() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After playback ends the player is stopped and the play icon is shown; tapping it
                // runs the iv_play branch of onClicke.
                videoView.stopPlayback();
                iv_play.setVisibility(View.VISIBLE);
            }
        });
    }
    
    @OnClick({R.id.iv_cancel, R.id.iv_image, R.id.iv_play})
    public void onClicke(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_play:
                // The source is set again because stopPlayback at completion released the player.
                videoView.setVideoPath(videoPath);
                videoView.start();
                iv_play.setVisibility(View.GONE);
                break;
        }
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before playback stops, so no player callback reaches the activity
        // while it is torn down. The field is nulled last.
        videoView.suspend();
        videoView.setOnErrorListener(null);
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView.stopPlayback();
        rl_container.removeAllViews();
        videoView = null;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // canPause guards the pause for a video that is not playing or was never loaded, as in
        // picture mode.
        if (videoView.canPause())
            videoView.pause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Resume runs only when the video is not already playing.
        if (!videoView.isPlaying())
            videoView.resume();
    }
    
}
