/*
 * Single-message dialog. The text travels in the arguments under "content", and goin only
 * dismisses, with no callback.
 */
package com.calneza.fwclass.weight.dialog;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.calneza.fwclass.R;

/**
 * 只有一句提示和“我知道了”按钮的弹窗
 */
public class ToastDialog extends BaseDialogFragment {

    public static ToastDialog newInstance(String content) {
        ToastDialog dialog = new ToastDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_toast;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        // Stretches the dialog window to full width, with its height following the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        tv_content.setText(getArguments().getString("content"));
        contentView.findViewById(R.id.goin).setOnClickListener(v -> dismiss());
    }
}
