/*
 * Binds a ConfirmOrderActivity to its content view. Seven fields receive views found by id. The
 * back and commit views get click listeners that forward to the activity's onClick, which tells
 * them apart by view id. unbind reverses all of this; it keeps the two clickable views only so
 * that it can remove their listeners.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  private View commitView;

  private View returnBackView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.rv_course = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rv_course'", RecyclerView.class);
    target.tv_chose_coupon = Utils.findRequiredViewAsType(source, R.id.tv_chose_coupon, "field 'tv_chose_coupon'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    // A missing return_back or tv_commit view throws at once, because the click handling depends
    // on both.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    returnBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has finished on the
    // main thread, so fast repeat taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    commitView = view;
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
    ConfirmOrderActivity target = this.target;
    // Clearing target first makes a second unbind throw here, before it reaches returnBackView,
    // which is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_course = null;
    target.tv_chose_coupon = null;
    target.tv_money = null;
    target.tv_coupon = null;
    target.tv_total = null;
    target.tv_count = null;
    target.tv_total_num = null;

    // Removing the listeners lets go of the anonymous listeners, which hold the activity through
    // the captured target.
    returnBackView.setOnClickListener(null);
    returnBackView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
