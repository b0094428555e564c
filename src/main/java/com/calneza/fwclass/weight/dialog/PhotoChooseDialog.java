/*
 * Bottom dialog with two choices and a cancel button. The option texts travel in the arguments and
 * override the layout's own text only when they are non-empty. A tap dismisses the dialog and then
 * reports index 0 for the first option or 1 for the second. The listener is kept only in a field,
 * so it has to be set on the instance that is actually shown.
 */
package com.calneza.fwclass.weight.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calneza.fwclass.R;

/**
 * 底部两项选择（默认“拍照”“从相册选择”），选中的序号 0 / 1 交给 chooseListener
 */
public class PhotoChooseDialog extends BaseDialogFragment {

    public ChooseListener chooseListener;

    public interface ChooseListener {
        void onChoose(int position);
    }

    public static PhotoChooseDialog newInstance(String opt1, String opt2) {
        PhotoChooseDialog dialog = new PhotoChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("opt1", opt1);
        bundle.putString("opt2", opt2);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_photo_choose;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initViews() {
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        String opt1 = getArguments().getString("opt1");
        String opt2 = getArguments().getString("opt2");
        TextView tv_camera = contentView.findViewById(R.id.tv_camera);
        TextView tv_photo = contentView.findViewById(R.id.tv_photo);
        // An empty or missing option keeps the text from dialog_photo_choose.
        if (!TextUtils.isEmpty(opt1)) tv_camera.setText(opt1);
        if (!TextUtils.isEmpty(opt2)) tv_photo.setText(opt2);
        tv_camera.setOnClickListener(v -> choose(0));
        tv_photo.setOnClickListener(v -> choose(1));
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses before the callback runs, so the listener can open another screen or dialog
     * without this one still being on top.
     */
    public final void choose(int position) {
        dismiss();
        if (chooseListener != null) chooseListener.onChoose(position);
    }
}
