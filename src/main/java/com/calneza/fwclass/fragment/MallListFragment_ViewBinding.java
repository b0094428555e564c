/*
 * Connects MallListFragment to its inflated layout through ButterKnife. The constructor looks up
 * each required view in source and stores nine of them in the fragment's fields. It also gives
 * four views a debounced click listener that forwards to the fragment's single onClick. unbind
 * reverses this once, nulling the fragment fields and detaching the listeners.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class MallListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public MallListFragment target;

  /**
   * These four views are kept only so unbind can remove their listeners; rl_price and rl_sale have
   * no fragment field, so priceView and saleView are the only references to them.
   */
  public View recommendView;
  public View hotView;
  public View priceView;
  public View saleView;

  @UiThread
  public MallListFragment_ViewBinding(final MallListFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent
    // from source, so every id used here must exist in the layout.
    target.ll_screen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'll_screen'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend' and method 'onClick'");
    target.tv_recommend = Utils.castView(view, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    recommendView = view;
    // All four listeners call the same target.onClick, which has to tell the views apart by id;
    // the debouncing listener ignores a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tv_hot' and method 'onClick'");
    target.tv_hot = Utils.castView(view, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {target.onClick(p0);
      }
    });

    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_sales_volume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tv_sales_volume'",
        TextView.class);
    target.iv_up = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'iv_up'", ImageView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
    target.iv_up2 = Utils.findRequiredViewAsType(source, R.id.iv_up2, "field 'iv_up2'", ImageView.class);
    target.iv_down2 = Utils.findRequiredViewAsType(source, R.id.iv_down2, "field 'iv_down2'", ImageView.class);
    // rl_price and rl_sale are looked up only to receive clicks; nothing is written into the
    // fragment for them.
    view = Utils.findRequiredView(source, R.id.rl_price, "method 'onClick'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sale, "method 'onClick'");
    saleView = view;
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
    MallListFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_screen = null;
    target.tv_recommend = null;
    target.tv_hot = null;
    target.tv_price = null;
    target.tv_sales_volume = null;
    target.iv_up = null;
    target.iv_down = null;
    target.iv_up2 = null;
    target.iv_down2 = null;

    // Listeners are removed as well as references dropped, so a view that outlives the fragment
    // cannot call onClick on it.
    recommendView.setOnClickListener(null);
    recommendView = null;
    hotView.setOnClickListener(null);
      hotView = null;
    priceView.setOnClickListener(null);
      priceView = null;
    saleView.setOnClickListener(null);
      saleView = null;
  }
}
