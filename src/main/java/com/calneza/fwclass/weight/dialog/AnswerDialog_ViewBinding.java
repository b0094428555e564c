/*
 * Wires an inflated dialog_answer layout into an AnswerDialog. The constructor stores ten views in
 * the dialog's fields and gives six views a debouncing listener, each forwarding to
 * AnswerDialog.onClick, which switches on the view id. unbind reverses all of this once: it nulls
 * the dialog's view fields and removes the listeners. BaseDialogFragment calls it from
 * onDestroyView.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

/**
 * Binds dialog_answer views into AnswerDialog. Any missing view throws during binding. Only these
 * six views forward clicks to onClick.
 */
public class AnswerDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  public AnswerDialog target;

  /**
   * Views that received a click listener here, each kept so unbind can remove it.
   */
  public View ivNormalView;

  public View tvTeacherView;

  public View llPhotoView;

  public View tvCameraView;

  public View tvCommitView;

  public View tvCancelView;

  @UiThread
  public AnswerDialog_ViewBinding(AnswerDialog target, View source) {
    this.target = target;

    View view;
    // Layout id et_question2 is bound to the field et_question; the quoted text only names the
    // field in the error message.
    target.et_question = Utils.findRequiredViewAsType(source, R.id.et_question2, "field 'et_question'", EditText.class);
    // iv_normal is both a field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_normal, "field 'iv_normal' and method 'onClick'");
    target.iv_normal = Utils.castView(view, R.id.iv_normal, "field 'iv_normal'", ImageView.class);
    ivNormalView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable step has run on the main
    // thread, so clicks arriving together reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_singer = Utils.findRequiredViewAsType(source, R.id.ll_singer, "field 'll_singer'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.sp_subject = Utils.findRequiredViewAsType(source, R.id.sp_subject, "field 'sp_subject'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_teacher, "field 'tv_teacher' and method 'onClick'");
    target.tv_teacher = Utils.castView(view, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    tvTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'll_photo' and method 'onClick'");
    target.ll_photo = Utils.castView(view, R.id.ll_photo, "field 'll_photo'", LinearLayout.class);
    llPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onClick'");
    tvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Camera, commit and cancel get no field. The view is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerDialog target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, AnswerDialog code that uses these fields finds null.
    target.et_question = null;
    target.iv_normal = null;
    target.ll_singer = null;
    target.iv_play = null;
    target.iv_img = null;
    target.spinner = null;
    target.sp_subject = null;
    target.tv_teacher = null;
    target.tv_grade = null;
    target.ll_photo = null;

    // Removing the listeners stops the views from referring back to the dialog.
    ivNormalView.setOnClickListener(null);
    ivNormalView = null;
    tvTeacherView.setOnClickListener(null);
    tvTeacherView = null;
    llPhotoView.setOnClickListener(null);
    llPhotoView = null;
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
