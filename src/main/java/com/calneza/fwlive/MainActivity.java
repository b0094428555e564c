/*
 * Shows the launcher screen and opens either the live player, passing a fixed stream address as
 * the "videoPath" extra, or the replay player with no extras.
 */
package com.calneza.fwlive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calneza.fwlive.Live.LivePlayActivity;
import com.calneza.fwlive.replay.ReplayPlayActivity;

public class MainActivity extends AppCompatActivity {


    /**
     * Stream address handed to LivePlayActivity unchanged.
     */
    public String url = "rtmp://live-rtmp.example/live-test/test003";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    private void initLoginInfo() {

    }

    /***
     * 跳转直播页面
     * @param view
     */
    public void onLiveClick(View view) {
        // The extra key must match the key LivePlayActivity reads.
        startActivity(new Intent(this, LivePlayActivity.class)
                .putExtra("videoPath", url));
    }
    /***
     * 重播按钮
     * @param view
     */
    public void onReplayClick(View view) {
        startActivity(new Intent(this, ReplayPlayActivity.class));
    }
}
