/*
 * Connects RegisterActivity to the views of the shared login layout and later clears that
 * connection. The constructor resolves each required id, casts the view to the field's type and
 * assigns it to the activity. On five clickable views it also installs a debouncing listener that
 * forwards to the activity's onClick. Each of those five views is also held here, because unbind
 * needs them to detach the listeners. Construction must happen on the UI thread before the
 * activity reads its fields, and unbind may be called once.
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
import com.norsarel.ncrs.commonlib.wieght.PasswordEditText;
import com.calneza.fwclass.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  public View tvGetcodeView;

  public View tvGoregisterView;

  public View tvCommitView;

  public View tvBackView;

  public View tvQrView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Every id here must exist in the layout the activity sets, since a missing id or a view of
    // another type throws with the quoted description.
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", LabelEditText.class);
    target.ll_getcode = Utils.findRequiredViewAsType(source, R.id.ll_getcode, "field 'll_getcode'", RelativeLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", LabelEditText.class);
    target.et_qr = Utils.findRequiredViewAsType(source, R.id.et_qr, "field 'et_qr'", LabelAutoEditText.class);
    // tv_getcode is stored on the activity, where the countdown and setViewEnabled use it, and
    // also kept here so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClick'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    tvGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_goregister, "field 'tv_goregister' and method 'onClick'");
    target.tv_goregister = Utils.castView(view, R.id.tv_goregister, "field 'tv_goregister'", TextView.class);
    tvGoregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_goforget and tv_line get fields but no listener; the activity only hides them in
    // setUpView.
    target.tv_goforget = Utils.findRequiredViewAsType(source, R.id.tv_goforget, "field 'tv_goforget'", TextView.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_back and tv_qr are click-only bindings, so the activity has no field for them and only
    // this object references the views.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    tvBackView = view;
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
    RegisterActivity target = this.target;
    // Clearing target first makes a repeated unbind throw this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.ll_getcode = null;
    target.et_code = null;
    target.et_qr = null;
    target.tv_getcode = null;
    target.et_password = null;
    target.tv_goregister = null;
    target.tv_goforget = null;
    target.tv_line = null;
    target.tv_commit = null;

    // Removing each listener drops its captured reference to the activity before the view
    // references are cleared.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    tvGoregisterView.setOnClickListener(null);
    tvGoregisterView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvQrView.setOnClickListener(null);
    tvQrView = null;
  }
}
