/*
 * Shows a recording dialog and switches it among three states: recording with a volume image, a
 * too-short warning and a release-to-cancel warning. showDialog inflates the layout and caches the
 * four views. Each state method and setVolumeLevel act only while that dialog is showing, so calls
 * before showDialog or after dismissDialog do nothing. The voice pair and the warning pair of
 * views are toggled so that one pair is visible at a time.
 */
package com.calneza.fwclass.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneza.fwclass.R;

public class DialogManager {
    public Dialog dialog;
    public Context context;
    public TextView voiceText;
    public RelativeLayout voiceLayout;
    public RelativeLayout warningLayout;
    public TextView warningText;


    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Dropping the reference keeps the state methods inactive until showDialog creates a new
     * dialog.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public TextView getVoiceText() {
        return voiceText;
    }

    //录制中
    public void showRecording() {

        if (dialog != null && dialog.isShowing()) {


            voiceLayout.setVisibility(View.VISIBLE);
            voiceText.setVisibility(View.VISIBLE);

            warningLayout.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);

            voiceLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_voice_1));
            voiceText.setText(R.string.up_for_cancel);
        }


    }

    //弹出对话框
    public void showDialog() {
        // Each call builds a new dialog and replaces the cached views. An earlier dialog that was
        // not dismissed is no longer referenced here.
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_record_manager, null);
        dialog.setContentView(view);

        voiceLayout = (RelativeLayout) view.findViewById(R.id.dm_rl_bg);
        voiceText = (TextView) view.findViewById(R.id.dm_tv_txt);
        warningLayout = view.findViewById(R.id.dm_rl_bg2);
        warningText = view.findViewById(R.id.dm_tv_txt2);
        dialog.show();
    }

    //录制时间太短
    public void showTooShort() {
        if (dialog != null && dialog.isShowing()) {
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.VISIBLE);

            voiceLayout.setVisibility(View.GONE);
            voiceText.setVisibility(View.GONE);


            warningLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_gantanhao));
            warningText.setText(R.string.time_too_short);
        }
    }

    //取消录制
    public void showCancel() {
        if (dialog != null && dialog.isShowing()) {
            voiceLayout.setVisibility(View.GONE);
            voiceText.setVisibility(View.GONE);


            warningLayout.setVisibility(View.VISIBLE);
            warningText.setVisibility(View.VISIBLE);

            warningLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_cancel));
            warningText.setText(R.string.want_to_cancle);
            // Only this state sets the warning text background; showTooShort leaves whatever
            // background is already there.
            warningText.setBackgroundColor(context.getResources().getColor(R.color.colorRedBg));
        }

    }

    //设置声音振幅
    public void setVolumeLevel(int level) {

        // Levels outside 1 to 5 are treated as 5: for example 0 and 6 both show yuyin_voice_5,
        // while 3 shows yuyin_voice_3.
        if (level <= 0 || level >= 6) {

            level = 5;
        }
        if (dialog != null && dialog.isShowing()) {

            // The drawable is looked up by name at run time; getIdentifier returns 0 when no
            // drawable of that name exists.
            int resId = context.getResources().getIdentifier("yuyin_voice_" + level, "drawable",
                    context.getPackageName());
            voiceLayout.setBackgroundResource(resId);
        }
    }
}
