/*
 * Full-screen exit confirmation popup: cancel only closes it, and confirm passes control to the
 * listener set by the host, which decides what happens next. When no listener is set, confirm does
 * nothing and the popup stays open.
 */
package com.calneza.fwlive.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calneza.fwlive.R;

/**
 * 退出确认: cancel closes the popup, confirm hands over to the ConfirmExitRoomListener.
 */
public class ExitPopupWindow extends PopupWindow {

    public ConfirmExitRoomListener confirmExitRoomListener;

    public ExitPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.live_exit_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tinted background over the full screen, so the popup shades the room behind it.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Focusable, so the popup takes key events such as back while it is shown.
        setFocusable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_exit_cancel).setOnClickListener(v -> dismiss());
        // Confirm does not dismiss the popup itself; closing it, or the screen, is left to the
        // listener.
        view.findViewById(R.id.tv_exit_confirm).setOnClickListener(v -> {
            if (confirmExitRoomListener != null) {
                confirmExitRoomListener.onConfirmExitRoom();
            }
        });
    }

    public void setConfirmExitRoomListener(ConfirmExitRoomListener listener) {
        confirmExitRoomListener = listener;
    }

    public void show(View parent) {
        // Repeated calls while the popup is shown do nothing instead of stacking a second popup.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public interface ConfirmExitRoomListener {
        void onConfirmExitRoom();
    }
}
