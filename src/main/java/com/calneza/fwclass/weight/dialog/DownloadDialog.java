/*
 * Progress dialog that takes its title at construction. Its views are looked up in onCreate, which
 * runs the first time the dialog is shown. setProgress then writes both the bar and a percentage
 * label.
 */
package com.calneza.fwclass.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calneza.fwclass.R;

/**
 * 下载进度弹窗：标题、进度条和百分比
 */
public class DownloadDialog extends Dialog {

    public String title;
    public ProgressBar progressBar;
    public TextView tv_progress;

    public DownloadDialog(Context context, String title) {
        super(context, R.style.Comm_dialog_style);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        progressBar = findViewById(R.id.progress);
        tv_progress = findViewById(R.id.tv_progress);
        // Starts at 0 so a fresh dialog never shows an old value.
        setProgress(0);
    }

    public void setProgress(int progress) {
        // 弹窗还没显示过时控件为空，进度等下次回调再显示
        if (progressBar == null) return;
        progressBar.setProgress(progress);
        // The number is shown exactly as given, so callers pass a percentage; for example, 42
        // becomes "42%".
        tv_progress.setText(progress + "%");
    }
}
