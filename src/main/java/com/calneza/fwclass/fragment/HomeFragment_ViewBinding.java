/*
 * Finds the banner, the two recyclers, the refresh layout, the title and tv_choose in
 * HomeFragment's layout and stores them on the fragment. tv_choose is wired to the fragment's
 * onClick through a debouncing listener. unbind clears those fields and the listener, and can run
 * only once.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.recycle.MySwipeRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.calneza.fwclass.R;

/**
 * Binds the home tab's six views and sends tv_choose clicks to onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  public View chooseView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    target.rv_choose = Utils.findRequiredViewAsType(source, R.id.rv_choose, "field 'rv_choose'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", MySwipeRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tv_choose' and method 'onClick'");
    target.tv_choose = Utils.castView(view, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    chooseView = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled on the
    // next main-thread pass.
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
    HomeFragment target = this.target;
    // target is nulled on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.rv_recommend = null;
    target.rv_choose = null;
    target.refresh_layout = null;
    target.tv_title = null;
    target.tv_choose = null;

    // Removing the listener also drops its captured reference to the fragment.
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
