/*
 * Wires MyFragment to its inflated layout through ButterKnife. The constructor looks up every
 * required id in source and writes seven views into the fragment's @BindView fields. It gives
 * eleven views a debounced click listener that forwards to the fragment's single onClick, which
 * dispatches by view id. The clicked views are also kept here so that unbind, which may run only
 * once, can null the fragment fields and then detach every listener.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelTextView;
import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.AvatarImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value as a second call and
   * rejects it.
   */
  public MyFragment target;

  /**
   * One field per view that received a click listener, used only by unbind to remove it; ll_medal,
   * ll_collection, ll_share, lt_order, lt_setting, lt_about, lt_car and lt_coupon are reachable
   * from here alone.
   */
  public View headView;
  public View messageView;
  public View fenView;
  public View medalView;
  public View collectionView;
  public View shareView;
  public View orderView;
  public View settingView;
  public View aboutView;
  public View carView;
  public View couponView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are found once with findRequiredView and then
    // cast, so a missing id or wrong type produces one IllegalStateException naming both the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", AvatarImageView.class);
    headView = view;
    // The debouncing listener ignores a rapid repeat tap, so a quick double tap does not start
    // PersonActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'",
        TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
    target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.tv_messages = Utils.findRequiredViewAsType(source, R.id.tv_messages, "field 'tv_messages'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lt_fen, "field 'lt_fen' and method 'onClick'");
    target.lt_fen = Utils.castView(view, R.id.lt_fen, "field 'lt_fen'", LabelTextView.class);
    fenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // From here on, views are bound only for their click, and each id must match a case in
    // MyFragment.onClick; otherwise the tap falls into its default branch and does nothing.
    view = Utils.findRequiredView(source, R.id.ll_medal, "method 'onClick'");
    medalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'onClick'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_car, "method 'onClick'");
    carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_coupon, "method 'onClick'");
    couponView = view;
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
    MyFragment target = this.target;
    // Guards against a double unbind; the exception is thrown before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven @BindView fields are nulled on the fragment, because the views that only
    // receive clicks never had fragment fields.
    target.iv_head = null;
    target.tv_title = null;
    target.tv_description = null;
    target.iv_sex = null;
    target.iv_message = null;
    target.tv_messages = null;
    target.lt_fen = null;

    // Each listener is detached before its reference is dropped, so a view still alive after the
    // fragment is destroyed cannot call back into it.
    headView.setOnClickListener(null);
    headView = null;
    messageView.setOnClickListener(null);
      messageView = null;
    fenView.setOnClickListener(null);
      fenView = null;
    medalView.setOnClickListener(null);
      medalView = null;
    collectionView.setOnClickListener(null);
      collectionView = null;
    shareView.setOnClickListener(null);
      shareView = null;
    orderView.setOnClickListener(null);
      orderView = null;
    settingView.setOnClickListener(null);
      settingView = null;
    aboutView.setOnClickListener(null);
      aboutView = null;
    carView.setOnClickListener(null);
      carView = null;
    couponView.setOnClickListener(null);
      couponView = null;
  }
}
