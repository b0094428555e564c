/*
 * Base for dialog fragments that build their own Dialog. onCreateDialog applies the subclass
 * style, inflates and binds its layout, makes the window transparent, sized to content and placed
 * by getGravity, and only then calls initViews. The dialog lives in a field that getDialog
 * returns, the view binding is released in onDestroyView, and dismissals reach the optional
 * dismissListener after the fragment's own handling.
 */
package com.calneza.fwclass.weight.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norsarel.ncrs.commonlib.wieght.OnClickListner;

public abstract class BaseDialogFragment extends DialogFragment {
    public Dialog dialog;
    public View contentView;
    public Unbinder unbinder;
    public OnClickListner clickListener;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean canceledOnTouchOutside;

    public void showIfAbsent(FragmentManager manager) {
        // Every subclass uses the tag "MyDialog", so once any of them is in the manager under that
        // tag, another is not shown.
        if (isAdded() || manager.findFragmentByTag("MyDialog") != null) return;
        show(manager, "MyDialog");
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract int getStyle();

    @Override
    public Dialog getDialog() {
        return dialog;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //初始化dialog
        dialog = new Dialog(getContext(), getStyle());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //把 DecorView 的默认背景颜色 移除
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        layoutParams.gravity = getGravity();
        window.setAttributes(layoutParams);
        // Runs after binding and window setup, so subclasses may use bound views and change the
        // size or the outside-touch setting.
        initViews();
        // Sends the dialog's dismiss to onDismiss below, which then reaches dismissListener.
        dialog.setOnDismissListener(this);
        return dialog;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; the ButterKnife binding throws if it is unbound a second time.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener!=null)dismissListener.onDismiss(dialog);
    }

    public void setClickListener(OnClickListner clickListener) {
        this.clickListener = clickListener;
    }
}
