/*
 * Connects a CouponListActivity.ViewHolder to one coupon row. The constructor finds five TextViews
 * and a CheckBox by id inside source, and unbind sets them back to null. ButterKnife.bind on that
 * holder finds this class by its name.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class CouponListActivity$ViewHolder_ViewBinding implements Unbinder {

  private CouponListActivity.ViewHolder target;

  @UiThread
  public CouponListActivity$ViewHolder_ViewBinding(CouponListActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_n = Utils.findRequiredViewAsType(source, R.id.tv_n, "field 'tv_n'", TextView.class);
    // The CheckBox lookup throws if cbox is missing or is not a CheckBox, because the holder's
    // selection logic depends on it.
    target.cbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'cbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeat unbind throws instead of clearing the fields twice.
    this.target = null;

    target.tv_title = null;
    target.tv_num = null;
    target.tv_rule = null;
    target.tv_time = null;
    target.tv_n = null;
    target.cbox = null;
  }
}
