/*
 * Butter Knife binding for LoginOutDialog. It finds the three text views, wires goin and cancel to
 * onClick through debouncing listeners, and in unbind clears the fields and listeners. A missing
 * or wrongly typed view makes the lookup throw, naming the field.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class LoginOutDialog_ViewBinding implements Unbinder {
  public LoginOutDialog target;

  /**
   * Kept only so that unbind can remove their listeners.
   */
  public View goinView;

  public View cancelView;

  @UiThread
  public LoginOutDialog_ViewBinding(LoginOutDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // goin and cancel have no fields on the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.goin, "method 'onClick'");
    goinView = view;
    // Debouncing lets only one click through until the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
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
    LoginOutDialog target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;

    // Detaching the listeners stops the views from holding the activity.
    goinView.setOnClickListener(null);
    goinView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
