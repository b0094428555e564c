/*
 * Binds a SettingActivity to its layout. The version label is stored in the activity's lt_version
 * field. The back, mobile, address, change-password and logout views each get a debounced listener
 * that calls the activity's onClick(View). References to those five views are held here so that
 * unbind can remove the listeners; unbind also nulls lt_version and may run only once.
 */
package com.calneza.fwclass.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelTextView;
import com.calneza.fwclass.R;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  public View viewReturnBack;

  public View viewLtMobile;

  public View viewLtAddress;

  public View viewLtChangePassword;

  public View viewTvOut;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Only lt_version becomes an activity field; the five clickable views are looked up just to
    // attach listeners to them.
    target.lt_version = Utils.findRequiredViewAsType(source, R.id.lt_version, "field 'lt_version'", LabelTextView.class);
    // If this id is absent from source, findRequiredView throws, naming the onClick method in its
    // message.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_mobile, "method 'onClick'");
    viewLtMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_address, "method 'onClick'");
    viewLtAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_change_password, "method 'onClick'");
    viewLtChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out, "method 'onClick'");
    viewTvOut = view;
    // The debounce ignores further clicks until a posted reset runs, so a quick double tap on
    // logout opens one dialog.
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
    SettingActivity target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lt_version = null;

    // Removing each listener drops the reference it holds to the activity through target.
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
    viewLtMobile.setOnClickListener(null);
    viewLtMobile = null;
    viewLtAddress.setOnClickListener(null);
    viewLtAddress = null;
    viewLtChangePassword.setOnClickListener(null);
    viewLtChangePassword = null;
    viewTvOut.setOnClickListener(null);
    viewTvOut = null;
  }
}
