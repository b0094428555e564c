/*
 * Wires a ModifyMobileActivity to its layout: the constructor looks up each required view in the
 * source tree, stores most of them into the activity's fields, and attaches debounced click
 * listeners that all route to the activity's single onClik handler. unbind reverses this by
 * clearing the fields and detaching the listeners, and it may be called only once.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.calneza.fwclass.R;

public class ModifyMobileActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards is how a repeated unbind is detected.
   */
  private ModifyMobileActivity target;

  /**
   * The four View fields keep the clickable views so unbind can remove their listeners;
   * return_back and tv_kefu are kept only here and are never stored on the activity.
   */
  private View viewGetCode;

  private View viewCommit;

  private View viewReturnBack;

  private View viewKefu;

  @UiThread
  public ModifyMobileActivity_ViewBinding(final ModifyMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tv_old_mobile = Utils.findRequiredViewAsType(source, R.id.tv_old_mobile, "field 'tv_old_mobile'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The tv_getcode view is fetched once and used twice, cast into the activity field and given a
    // click listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClik'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    viewGetCode = view;
    // Every listener forwards the clicked view to onClik, so that one method must tell the four
    // buttons apart by the view it receives; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClik'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", LabelEditText.class);
    target.et_new_mobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'et_new_mobile'", LabelEditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", LabelEditText.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    // return_back and tv_kefu have no activity field, so the description names only the method; a
    // missing view fails the lookup with that text.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClik'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kefu, "method 'onClik'");
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClik(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for the field resets below after the instance
    // field is nulled.
    ModifyMobileActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_old_mobile = null;
    target.tv_title = null;
    target.tv_getcode = null;
    target.tv_phone = null;
    target.tv_commit = null;
    target.et_code = null;
    target.et_new_mobile = null;
    target.et_new_password = null;
    target.ll_phone = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
  }
}
