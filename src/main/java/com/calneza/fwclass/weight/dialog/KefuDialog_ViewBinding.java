/*
 * Butter Knife binding for KefuDialog. Eight lookups fill the row and input fields, and then
 * tv_commit, ll_call and iv_close are wired to onClick through debouncing listeners. Each required
 * lookup throws when its view is missing or has the wrong type. unbind nulls every bound field and
 * removes the three listeners, and it can run only once.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class KefuDialog_ViewBinding implements Unbinder {
  public KefuDialog target;

  /**
   * The three views given click listeners are kept so that unbind can detach them.
   */
  public View commitView;

  public View callView;

  public View closeView;

  @UiThread
  public KefuDialog_ViewBinding(KefuDialog target, View source) {
    this.target = target;

    View view;
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.ll_zixun = Utils.findRequiredViewAsType(source, R.id.ll_zixun, "field 'll_zixun'", LinearLayout.class);
    target.et_zixun = Utils.findRequiredViewAsType(source, R.id.et_zixun, "field 'et_zixun'", EditText.class);
    // The commit view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    commitView = view;
    // The debouncing listener lets only one click through until the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_call gets no listener, since call clicks are bound on ll_call.
    target.tv_call = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tv_call'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'll_call' and method 'onClick'");
    target.ll_call = Utils.castView(view, R.id.ll_call, "field 'll_call'", LinearLayout.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_close is not stored on the dialog and only receives the click handler.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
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
    KefuDialog target = this.target;
    // Throws on a second unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_title = null;
    target.et_title = null;
    target.ll_name = null;
    target.et_name = null;
    target.ll_phone = null;
    target.et_phone = null;
    target.ll_zixun = null;
    target.et_zixun = null;
    target.tv_commit = null;
    target.tv_call = null;
    target.ll_call = null;

    // Detaching the listeners stops the views from holding the dialog.
    commitView.setOnClickListener(null);
    commitView = null;
    callView.setOnClickListener(null);
    callView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
