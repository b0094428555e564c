/*
 * Binds ChangePasswordActivity to its layout. The constructor looks up each view by id, casts it
 * into the activity's fields, and attaches debouncing click listeners to get-code, commit and
 * back, all of which call the activity's OnClick. The three clickable views are also kept here so
 * unbind can detach their listeners. unbind nulls the activity's view fields and this binding's
 * references, and may run only once.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelEditText;
import com.calneza.fwclass.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  public ChangePasswordActivity target;

  public View returnBackView;

  public View getcodeView;

  public View commitView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws an exception naming the field when the id is missing. The
    // layout must therefore contain all seven bound ids plus return_back.
    target.ll_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'll_pwd'", LinearLayout.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", LabelEditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // The same view serves as both the field and the click source. The debouncing listener drops a
    // rapid repeat tap before it reaches OnClick.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'OnClick'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    getcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'OnClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.return_back, "method 'OnClick'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_pwd = null;
    target.ll_phone = null;
    target.et_code = null;
    target.tv_phone = null;
    target.tv_getcode = null;
    target.tv_commit = null;
    target.et_pwd = null;

    getcodeView.setOnClickListener(null);
    getcodeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    returnBackView.setOnClickListener(null);
    returnBackView = null;
  }
}
