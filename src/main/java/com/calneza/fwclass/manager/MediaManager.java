/*
 * Plays one audio file at a time through a single static MediaPlayer shared by all callers. play
 * creates the player on first use and resets it on later calls, so starting a new file stops the
 * previous one. releasePlayer frees the player, and the next play builds a fresh one.
 */
package com.calneza.fwclass.manager;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * used for media play
 */

public class MediaManager {
    public static MediaPlayer player;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void releasePlayer(){

        if (player != null){

            player.release();
            player = null;
        }
    }

    public static void play(String filePath, MediaPlayer.OnCompletionListener listener) {

        if (player == null) {

            player = new MediaPlayer();
            //错误监听
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On a playback error the player is reset. Returning false makes MediaPlayer
                    // also call the completion listener.
                    getPlayer().reset();
                    return false;
                }
            });
        } else {

            player.reset();
        }




        try {
            player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(listener);
            player.setDataSource(filePath);
            // prepare is synchronous, so the calling thread waits until the file is ready. Any
            // failure in this block is only printed, and the player stays held.
            player.prepare();//准备播放
            player.start();//开始播放
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
