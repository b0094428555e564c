/*
 * Connects a ConfirmOrderActivity.ViewHolder to the views of one inflated row. The constructor
 * finds five TextViews by id inside source and stores them in the holder's fields, and unbind
 * clears them again. ButterKnife.bind on the holder finds this class by its name, so the name must
 * stay paired with the holder class.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class ConfirmOrderActivity$ViewHolder_ViewBinding implements Unbinder {

  private ConfirmOrderActivity.ViewHolder target;

  @UiThread
  public ConfirmOrderActivity$ViewHolder_ViewBinding(ConfirmOrderActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, so a
    // broken layout fails at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity.ViewHolder target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_date = null;
    target.tv_price = null;
    target.tv_teacher = null;
    target.tv_count = null;
  }
}
