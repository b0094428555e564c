/*
 * Connects LoginActivity to the views in its inflated layout and later clears that connection. The
 * constructor looks up each id in the source view, casts the view to the field's type and stores
 * it in the activity. On five clickable views it also installs a debouncing listener that forwards
 * to the activity's onClick. It keeps those five views in its own fields, because unbind must
 * reach them to remove the listeners even when the activity has no field for them. The constructor
 * must run on the UI thread before the activity uses its fields, and unbind may run only once.
 */
package com.calneza.fwclass.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelAutoEditText;
import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.norsarel.ncrs.commonlib.wieght.PasswordEditText;
import com.calneza.fwclass.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View tvCommitView;

  public View tvBackView;

  public View tvGoforgetView;

  public View tvGoregisterView;

  public View tvQrView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted description names the field in
    // that error.
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", LabelEditText.class);
    target.et_qr = Utils.findRequiredViewAsType(source, R.id.et_qr, "field 'et_qr'", LabelAutoEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    target.ll_rule = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'll_rule'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClick'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cb_rule = Utils.findRequiredViewAsType(source, R.id.cb_rule, "field 'cb_rule'", CheckBox.class);
    // tv_goforget, tv_goregister and tv_qr are bound only for clicks, so the activity has no field
    // for them and the view reference lives only here.
    view = Utils.findRequiredView(source, R.id.tv_goforget, "method 'onClick'");
    tvGoforgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goregister, "method 'onClick'");
    tvGoregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qr, "method 'onClick'");
    tvQrView = view;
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
    LoginActivity target = this.target;
    // target doubles as the bound flag: nulling it first makes a second unbind fail here rather
    // than touch cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.et_qr = null;
    target.et_password = null;
    target.tv_commit = null;
    target.tv_rule = null;
    target.ll_rule = null;
    target.tv_back = null;
    target.cb_rule = null;

    // Each anonymous listener captures the activity, so removing it breaks the reference from the
    // view back to the activity.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvGoforgetView.setOnClickListener(null);
    tvGoforgetView = null;
    tvGoregisterView.setOnClickListener(null);
    tvGoregisterView = null;
    tvQrView.setOnClickListener(null);
    tvQrView = null;
  }
}
