/*
 * Confirm dialog whose title, content, button texts and touch-outside setting travel in the
 * arguments. Empty content or empty cancel text hides that view, which turns the dialog into a
 * one-button prompt. Only the confirm button reports back, through the inherited clickListener.
 */
package com.calneza.fwclass.weight.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calneza.fwclass.R;

/**
 * 提示弹窗：标题、内容、确定和取消两个按钮，点确定时回调 clickListener
 */
public class TipDialog extends BaseDialogFragment {

    public TextView tv_title, tv_content, goin, cancel;

    public static TipDialog newInstance(String title, String content, String confirm, String cancel, boolean cancelable) {
        TipDialog dialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("confirm", confirm);
        bundle.putString("cancel", cancel);
        // The key "canCanceable" has to match the read in initViews exactly. It controls only
        // whether a touch outside the dialog closes it.
        bundle.putBoolean("canCanceable", cancelable);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Bundle bundle = getArguments();
        dialog.setCanceledOnTouchOutside(bundle.getBoolean("canCanceable"));
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_content = contentView.findViewById(R.id.tv_content);
        goin = contentView.findViewById(R.id.goin);
        cancel = contentView.findViewById(R.id.cancel);
        tv_title.setText(bundle.getString("title"));
        String content = bundle.getString("content");
        // Hidden with GONE, so a title-only dialog doesn't keep an empty gap.
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_content.setText(content);
        goin.setText(bundle.getString("confirm"));
        String cancelText = bundle.getString("cancel");
        // With no cancel text, goin is the only button left.
        cancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        cancel.setText(cancelText);
        goin.setOnClickListener(v -> {
            dismiss();
            // The listener is called after dismiss and always with position 0; callers tell
            // dialogs apart by instance, not by position.
            if (clickListener != null) clickListener.onClick(0, v);
        });
        cancel.setOnClickListener(v -> dismiss());
    }
}
