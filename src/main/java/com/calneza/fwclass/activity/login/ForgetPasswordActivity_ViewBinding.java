/*
 * Wires the reset screen's views for ButterKnife: the constructor looks up each view in the
 * inflated source, stores it into the activity's fields, and routes every clickable view to the
 * activity's onClick through a debouncing listener. unbind undoes all of it and may run only once.
 */
package com.calneza.fwclass.activity.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelAutoEditText;
import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.calneza.fwclass.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the binding as already released.
   */
  public ForgetPasswordActivity target;

  /**
   * The five click sources are kept here because two of them, tv_back and tv_qr, have no field in
   * the activity, yet their listeners must still be removed in unbind.
   */
  public View getCodeView;

  public View goRegisterView;

  public View commitView;

  public View backView;

  public View qrView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the layout lacks the id; the quoted description names the
    // field or method in that error.
    target.ll_getcode = Utils.findRequiredViewAsType(source, R.id.ll_getcode, "field 'll_getcode'", RelativeLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", LabelEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    getCodeView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the re-enable task it
    // posts after a click has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_qr = Utils.findRequiredViewAsType(source, R.id.et_qr, "field 'et_qr'", LabelAutoEditText.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", LabelEditText.class);
    target.et_password2 = Utils.findRequiredViewAsType(source, R.id.et_password2, "field 'et_password2'", LabelEditText.class);
    target.tv_goforget = Utils.findRequiredViewAsType(source, R.id.tv_goforget, "field 'tv_goforget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_goregister, "field 'tv_goregister' and method 'onClick'");
    target.tv_goregister = Utils.castView(view, R.id.tv_goregister, "field 'tv_goregister'", TextView.class);
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up only to attach the listener; no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr, "method 'onClick'");
    qrView = view;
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
    ForgetPasswordActivity target = this.target;
    // A second call throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven bound fields are nulled so the activity no longer holds the layout's views.
    target.ll_getcode = null;
    target.et_code = null;
    target.tv_getcode = null;
    target.et_qr = null;
    target.et_username = null;
    target.et_password = null;
    target.et_password2 = null;
    target.tv_goforget = null;
    target.tv_goregister = null;
    target.tv_line = null;
    target.tv_commit = null;

    // Listeners are detached before the references are dropped, so no view keeps a listener that
    // still points at target.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
    qrView.setOnClickListener(null);
    qrView = null;
  }
}
