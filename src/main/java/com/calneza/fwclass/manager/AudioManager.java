/*
 * Records microphone audio into a new, uniquely named file in one directory. It also exposes the
 * file path, a scaled loudness reading and a start callback. One process-wide instance is reached
 * through getInstance. startRecording builds a fresh MediaRecorder and sets recording only after
 * start succeeds; getVolumeLevel checks that flag before it reads the amplitude. stopRecording
 * releases the recorder and runs before each new start and after any failed start, and
 * cancelRecording also deletes the file that filePath names.
 */
package com.calneza.fwclass.manager;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音管理类
 */

public class AudioManager {

    /**
     * Null except between a start and the next stopRecording, which releases the recorder and
     * clears this field.
     */
    public MediaRecorder recorder;//android录音类
    public String directory;//文件目录
    /**
     * Absolute path of the latest recording. It is set at each start even if that start later
     * fails, and only cancelRecording clears it.
     */
    public String filePath;//文件地址

    public static AudioManager instance;//单例

    public boolean recording;//是否准备完毕
    public AudioStageListener listener;

    /*
    单例工厂
     */
    public AudioManager(String dir) {
        this.directory = dir;
    }

    /**
     * The directory takes effect only on the first call; later calls return the existing instance
     * whatever dir they pass.
     */
    public static AudioManager getInstance(String dir) {

        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager(dir);
                }
            }
        }
        return instance;
    }

    //拼接amr，uuid
    public final String generateFileName() {
        // A random UUID gives each recording its own name, so earlier files in the directory are
        // not overwritten.
        return UUID.randomUUID().toString() + ".amr";
    }

    //获取文件地址
    public String getFilePath(){
        return filePath;
    }


    /**
     * 开始录音
     */
    public void startRecording() {

        // If setup, prepare or start throws an IllegalStateException or IOException, the stack is
        // printed and the recorder released. recording stays false and the listener is not called.
        try {
            //准备，还未进入录音状态
            recording = false;

            //目录
            File dir = new File(directory);
            if (!dir.exists()) {

                dir.mkdirs();
            }


            //文件
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            //文件路径
            filePath = file.getAbsolutePath();


            // A recorder still held from an earlier start is released first.
            stopRecording();
            recorder = new MediaRecorder();
            //设置输出目录
            recorder.setOutputFile(file.getAbsolutePath());
            //音频源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //音频输出格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            //音频编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);


            recorder.prepare();

            recorder.start();

            //准备结束
            recording = true;

            if (listener != null) {

                listener.onRecordStarted();
            }

        } catch (IllegalStateException e) {

            e.printStackTrace();
            stopRecording();
        } catch (IOException e) {

            e.printStackTrace();
            stopRecording();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecording() {

        // With no recorder held this returns at once, as happens for the call made at each start
        // when nothing is recording.
        if (recorder == null)
            return;
        try {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            // stop can throw when the recorder never reached a recording state or captured too
            // little. Every exception is only logged, so the release and clearing below still run.
            recorder.stop();
        } catch (IllegalStateException ex) {
            Log.i("Exception", Log.getStackTraceString(ex) + "123");
        } catch (RuntimeException ex) {
            Log.i("Exception", Log.getStackTraceString(ex) + "123");
        } catch (Exception ex) {
            Log.i("Exception", Log.getStackTraceString(ex) + "123");
        }
        recorder.release();
        recorder = null;

    }

    //声音振幅
    public int getVolumeLevel(int maxLevel) {

        if (recording) {

            try {
                // getMaxAmplitude reports the peak since its last call on a 0 to 32767 scale, so
                // the result runs from 1 to maxLevel. With maxLevel 5 and a peak of 16384:
                // 5*16384/32768 = 2, plus 1 gives 3. Any exception from the recorder falls through
                // to 1.
                return (maxLevel * recorder.getMaxAmplitude() / 32768) + 1;
            } catch (Exception e) {

            }
        }
        return 1;

    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        // The recorder is released before the file is deleted, and filePath is cleared so
        // getFilePath returns null afterwards.
        stopRecording();
        if (filePath != null){
            File file = new File(filePath);
            file.delete();
            filePath = null;

        }

    }


    /**
     * 接口
     */
    public interface AudioStageListener {
        void onRecordStarted();
    }

    //添加监听
    public void setListener(AudioStageListener listener) {

        this.listener = listener;
    }
}
