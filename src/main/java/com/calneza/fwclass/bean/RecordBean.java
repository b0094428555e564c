/*
 * path is public and has no setter, so callers assign it directly. playing is read and changed
 * through its accessor pair.
 */
package com.calneza.fwclass.bean;

/**
 * 一条录音：文件路径和是否正在播放
 */
public class RecordBean {

    public String path;
    public boolean playing;

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
