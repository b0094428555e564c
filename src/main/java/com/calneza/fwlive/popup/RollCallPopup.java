/*
 * Roll-call popup: the constructor wires the sign-in button to send the roll call and close, and
 * startRollcall shows a per-second countdown that closes the popup when it runs out. Every close
 * goes through the overridden dismiss, which stops the running timer, so no timer outlives the
 * popup.
 */
package com.calneza.fwlive.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.R;

/**
 * 点名弹窗: counts the remaining seconds down; the sign-in button answers the roll call.
 */
public class RollCallPopup extends PopupWindow {

    public TextView tvTime;
    public CountDownTimer countDownTimer;

    public RollCallPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.live_rollcall_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the inflated layout is drawn around the content.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        tvTime = view.findViewById(R.id.tv_rollcall_time);
        view.findViewById(R.id.tv_rollcall_sign).setOnClickListener(v -> {
            LiveManager.getInstance().sendRollCall();
            dismiss();
        });
    }

    public void show(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void startRollcall(int seconds) {
        // A repeated roll call replaces the running countdown instead of running two timers that
        // both update the label and dismiss.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvTime.setText(seconds + "秒后结束签到");
        // Multiplies in long, so large second counts cannot overflow int; with zero or fewer
        // seconds CountDownTimer finishes at once and the popup closes.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label does not drop a second early from timer lag: 8995 ms left
                // shows 9, and the first tick at about 10000 ms shows 10.
                tvTime.setText((millisUntilFinished + 999) / 1000 + "秒后结束签到");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }
}
