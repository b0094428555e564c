/*
 * Helpers for voice-note playback and video capture. togglePlayback flips a RecordBean between
 * playing and stopped and keeps an AnimationDrawable in step with it. createVideoFile makes a
 * timestamped file in a shared Movies folder, which recordVideo then passes to the camera app
 * through the FileProvider.
 */
package com.calneza.fwclass.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calneza.fwclass.bean.RecordBean;
import com.calneza.fwclass.manager.MediaManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordUtils {

    /**
     * 开始/取消播放语音
     */
    public static void togglePlayback(final RecordBean recordBean, final AnimationDrawable anim) {
        // The animation starts on every call; on the stop branch it is stopped at once and reset
        // to the first frame.
        anim.start();
        // The bean's playing flag decides the branch, and MediaManager.releasePlayer is called
        // before anything else in both branches.
        if (recordBean.isPlaying()) {
            recordBean.setPlaying(false);
            MediaManager.releasePlayer();
            anim.stop();
            anim.selectDrawable(0);
        } else {
            recordBean.setPlaying(true);
            MediaManager.releasePlayer();
            MediaManager.play(recordBean.getPath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On natural completion the animation returns to frame 0 and the flag is
                    // cleared, so the next toggle starts playback again.
                    anim.selectDrawable(0);
                    anim.stop();
                    recordBean.setPlaying(false);
                }
            });
        }
    }

    /**
     * 录制视频
     *
     * @param activity activity
     * @param file     视频文件
     */
    public static void recordVideo(Activity activity, File file) {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Same FileProvider authority as the APK installer, so the file must lie under a path that
        // provider exposes.
        Uri uri = FileProvider.getUriForFile(activity, "com.calneza.fwclass.fileprovider", file);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // EXTRA_DURATION_LIMIT is in seconds, so clips stop at 10 s; the size cap is 2048 × 1024 =
        // 2,097,152 bytes.
        captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 2048 * 1024L);

        // Request code 4 is what the activity's onActivityResult receives for this capture.
        activity.startActivityForResult(captureIntent, 4);
    }

    /**
     * 创建视频存储的文件
     */
    public static File createVideoFile(Activity activity) {
        String state = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted, so callers must check before passing
        // the result to recordVideo.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(activity, "请检查SDCard！", Toast.LENGTH_SHORT).show();
            return null;
        }

        File videoStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "xktapp");
        if (!videoStorageDir.exists()) {
            videoStorageDir.mkdirs();
        }

        // 创建文件路径
        String prfix = "VID_";
        String suffix = ".mp4";
        String datePattern = "yyyyMMdd_HHmmss";
        // Names follow VID_yyyyMMdd_HHmmss.mp4 with second precision, so two calls within the same
        // second return the same path.
        SimpleDateFormat df = new SimpleDateFormat(datePattern);
        String timeStamp = df.format(new Date());
        String videoString = prfix + timeStamp;
        return new File(videoStorageDir.getPath() + File.separator + videoString + suffix);
    }

}
