/*
 * Binds the coupon RecyclerView and refresh layout onto CouponListActivity, and wires the back and
 * commit views to its shared onClick through debouncing listeners. unbind clears both fields and
 * detaches both listeners, and may run only once.
 */
package com.calneza.fwclass.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.recycle.MySwipeRefreshLayout;
import com.calneza.fwclass.R;

/**
 * Binds the coupon list and its refresh layout, and sends back and commit clicks to onClick.
 */
public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  private View returnBackView;
  private View commitView;

  @UiThread
  public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException when the layout lacks the id or the view is of
    // another type.
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", MySwipeRefreshLayout.class);
    // return_back and tv_commit have no fields on the activity. The View fields here are kept only
    // so unbind can clear their listeners.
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
    CouponListActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
    target.refresh_layout = null;

    returnBackView.setOnClickListener(null);
    returnBackView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
