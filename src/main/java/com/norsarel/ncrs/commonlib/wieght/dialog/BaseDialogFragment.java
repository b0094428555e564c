/*
 * Builds the dialog for each subclass, which supplies the layout, theme and view setup through
 * abstract hooks and may override the gravity. onCreateDialog runs the steps in a fixed order:
 * onPreCreate, then a title-less dialog with the subclass theme, the inflated and
 * ButterKnife-bound content, a full-width transparent window with the chosen gravity, and finally
 * initView. The dialog is kept in the dialog field, and getDialog returns that field, so
 * onActivityCreated and subclasses all work on the instance built here.
 */
package com.norsarel.ncrs.commonlib.wieght.dialog;

import android.app.Dialog;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.norsarel.ncrs.commonlib.R;
import com.norsarel.ncrs.commonlib.wieght.OnClickListner;

/**
 * Subclasses return a layout id and a theme, and fill in initView; contentView is already inflated
 * and bound when initView runs.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Style resource ids that subclasses return from getDialogTheme.
     */
    public interface Theme {

        int selectStyle = R.style.Select_dialog;

        int commStyle = R.style.Comm_dialog_style;
    }

    /**
     * Set in onCreateDialog and returned by getDialog, so it is null before the dialog has been
     * created.
     */
    public Dialog dialog;
    public View contentView;

    public abstract int getLayoutId();
    public abstract void initView();
    public abstract int getDialogTheme();

    /**
     * Written into the window attributes in onCreateDialog; ShareDialog overrides it with BOTTOM.
     */
    public int getGravity(){
        return Gravity.CENTER;
    };

    /**
     * Runs first in onCreateDialog, before a new dialog is built and before the layout is
     * inflated.
     */
    public void onPreCreate(){

    };

    public void setClickListener(OnClickListner clickListener){

    };

    /**
     * Every instance is shown under the same fixed tag "dialog".
     */
    public void showDialog(FragmentManager manager) {
        show(manager, "dialog");
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Turning showsDialog off makes the DialogFragment superclass skip its own dialog wiring, so
        // cancel and dismiss are handed to this fragment here, as the superclass would. showsDialog
        // is then set back to true so show and dismiss still treat this fragment as a dialog.
        dialog.setOnShowListener(null);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);
        // getView is non-null only if onCreateView returns a view, and that view then replaces the
        // contentView set in onCreateDialog.
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        if (savedInstanceState != null) {
            // Reads the state that the superclass saves under this key and restores it into the
            // dialog.
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        onPreCreate();
        dialog = new Dialog(getContext(), getDialogTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog or pressing back cancels it, which reaches this fragment
        // through the listeners set in onActivityCreated.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Inflated with no parent, so the root's layout params are not applied; the window size is
        // set below.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Fills the subclass's annotated view fields from contentView.
        ButterKnife.bind(this,contentView);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // The dialog spans the full screen width and takes the height of its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口背景透明
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // The gravity is read from the current window attributes, changed and written back, which
        // places the window.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = getGravity();
        window.setAttributes(layoutParams);
        // Runs last, so the subclass sees the final window and content.
        initView();
        return dialog;
    }

}
