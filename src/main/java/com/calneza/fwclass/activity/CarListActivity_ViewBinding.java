/*
 * Looks up the cart screen's views in its inflated layout and stores them in CarListActivity's
 * fields. Clicks on the clickable ones go to the activity's single onClick, which has to tell them
 * apart by view id. The constructor runs once on the main thread against a layout that is already
 * set. unbind reverses the work: it clears the activity's fields and detaches every listener it
 * added. The View fields below exist only so unbind can reach the clicked views again.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.recycle.MySwipeRefreshLayout;
import com.calneza.fwclass.R;

/**
 * Binds the cart's fourteen views and sends the nine clickable ones to onClick.
 */
public class CarListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which is how a second unbind is detected.
   */
  private CarListActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners. coupon, return_back,
   * tv_free_detail and tv_go have no matching field on the activity, so these are the only
   * references to them.
   */
  private View commitView;
  private View cboxView;
  private View cboxAllView;
  private View editView;
  private View deleteView;
  private View couponView;
  private View returnBackView;
  private View freeDetailView;
  private View goView;

  @UiThread
  public CarListActivity_ViewBinding(final CarListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, quoting the description string, when the
    // id is absent from the layout or the view has another type. A layout that drops one of these
    // ids therefore fails here, not later with a null field.
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", RecyclerView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_free = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tv_free'", TextView.class);
    // A view that is both a field and a click target is found once, cast into the field,
    // remembered for unbind, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // next main-thread pass, so a double tap reaches onClick only once. Every listener here
    // forwards the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbox, "field 'cbox' and method 'onClick'");
    target.cbox = Utils.castView(view, R.id.cbox, "field 'cbox'", CheckBox.class);
    cboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    target.ll_discount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'll_discount'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", MySwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cbox_all, "field 'cbox_all' and method 'onClick'");
    target.cbox_all = Utils.castView(view, R.id.cbox_all, "field 'cbox_all'", CheckBox.class);
    cboxAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'onClick'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click-only views: they are found and wired but never stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'onClick'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    returnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_detail, "method 'onClick'");
    freeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "method 'onClick'");
    goView = view;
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
    CarListActivity target = this.target;
    // target was nulled by the first unbind, so any repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.empty_layout = null;
    target.rv_order = null;
    target.tv_total = null;
    target.tv_free = null;
    target.tv_commit = null;
    target.cbox = null;
    target.ll_money = null;
    target.ll_discount = null;
    target.refresh_layout = null;
    target.cbox_all = null;
    target.tv_edit = null;
    target.rl_bottom = null;
    target.rl_top = null;
    target.tv_delete = null;

    // Removing each listener also drops its captured reference to the activity, so a late click
    // cannot reach onClick after unbinding.
    commitView.setOnClickListener(null);
    commitView = null;
    cboxView.setOnClickListener(null);
    cboxView = null;
    cboxAllView.setOnClickListener(null);
    cboxAllView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    returnBackView.setOnClickListener(null);
    returnBackView = null;
    freeDetailView.setOnClickListener(null);
    freeDetailView = null;
    goView.setOnClickListener(null);
    goView = null;
  }
}
