/*
 * Connects a phone-entry dialog to its layout. The constructor finds two text fields and the
 * get-code label, stores them in the dialog, and sends clicks on the get-code label, commit button
 * and close icon to one onClick method. unbind clears the fields and all three listeners and may
 * be called only once.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class PhoneDialog_ViewBinding implements Unbinder {
  public PhoneDialog target;

  public View tvGetcodeView;

  public View tvCommitView;

  public View ivCloseView;

  @UiThread
  public PhoneDialog_ViewBinding(PhoneDialog target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
    // The get-code view is both stored as a field and given a click handler, so it is looked up
    // once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    tvGetcodeView = view;
    // Each handler passes on the clicked view, so the one onClick can tell the three controls
    // apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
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
    PhoneDialog target = this.target;
    // The first unbind sets target to null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_phone_code = null;
    target.tv_getcode = null;

    // Removing the listeners stops the views from calling back into the dialog after unbinding.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
