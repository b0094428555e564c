/*
 * Binds the seven views of one coupon row into a MyCouponActivity.viewHolder, failing with the
 * quoted field description if a required view is absent or of the wrong type, and clears those
 * fields again in unbind.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class MyCouponActivity$viewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private MyCouponActivity.viewHolder target;

  @UiThread
  public MyCouponActivity$viewHolder_ViewBinding(MyCouponActivity.viewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_n = Utils.findRequiredViewAsType(source, R.id.tv_n, "field 'tv_n'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    // The checkbox must still exist in the row layout because the lookup is required, even though
    // bindData hides it for every row.
    target.cbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'cbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponActivity.viewHolder target = this.target;
    // Unbinding twice throws; no listeners were attached to these views, so only the fields need
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_num = null;
    target.tv_rule = null;
    target.tv_time = null;
    target.tv_n = null;
    target.iv_state = null;
    target.cbox = null;
  }
}
