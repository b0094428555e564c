/*
 * Binds CommitEvaluateActivity to its layout. The four display views are found by id and stored in
 * the activity, while back and submit get debouncing click listeners that call the activity's
 * onClick. unbind clears those fields and listeners, and throws if called twice.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class CommitEvaluateActivity_ViewBinding implements Unbinder {
  public CommitEvaluateActivity target;

  public View returnBackView;

  public View commitView;

  @UiThread
  public CommitEvaluateActivity_ViewBinding(final CommitEvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.et_evaluate = Utils.findRequiredViewAsType(source, R.id.et_evaluate, "field 'et_evaluate'", EditText.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // Back and submit are bound only for clicks, so their views are held here rather than in the
    // activity. unbind needs these references to remove the listeners.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitEvaluateActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_evaluate = null;
    target.iv_img = null;
    target.tv_title = null;
    target.tv_price = null;

    returnBackView.setOnClickListener(null);
    returnBackView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
