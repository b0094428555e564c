/*
 * Connects the seven views of a single-goods cart row to the fields of its holder by finding each
 * one by resource id inside the row view, and sets them back to null on unbind. The constructor
 * binds the views and unbind releases them; a second unbind throws.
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

public class CarListActivity$ViewHolder_ViewBinding implements Unbinder {
  private CarListActivity.ViewHolder target;

  @UiThread
  public CarListActivity$ViewHolder_ViewBinding(CarListActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws and names the field if the id is missing from the row or the view is not
    // of the given class, so a row layout without any of these seven views cannot be bound.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.iv_payed = Utils.findRequiredViewAsType(source, R.id.iv_payed, "field 'iv_payed'", ImageView.class);
    target.cbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'cbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListActivity.ViewHolder target = this.target;
    // The stored holder is set to null on the first unbind, so a repeated call fails here and does
    // not run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_date = null;
    target.tv_price = null;
    target.tv_teacher = null;
    target.tv_count = null;
    target.iv_payed = null;
    target.cbox = null;
  }
}
