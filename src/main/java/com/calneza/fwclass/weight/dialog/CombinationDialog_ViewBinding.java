/*
 * Butter Knife binding for CombinationDialog. The constructor finds each annotated view in the
 * inflated source, assigns it to the dialog's fields, and wires both click targets to Onclick. A
 * required lookup throws, naming the field, when a view is missing or has the wrong type. unbind
 * reverses the work and may run only once.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class CombinationDialog_ViewBinding implements Unbinder {
  public CombinationDialog target;

  /**
   * Kept only so unbind can detach the listeners.
   */
  public View commitView;

  public View cancelView;

  @UiThread
  public CombinationDialog_ViewBinding(final CombinationDialog target, View source) {
    this.target = target;

    View view;
    target.ic_combinations = Utils.findRequiredViewAsType(source, R.id.ic_combinations, "field 'ic_combinations'", LinearLayout.class);
    target.ic_combinations2 = Utils.findRequiredViewAsType(source, R.id.ic_combinations2, "field 'ic_combinations2'", LinearLayout.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'tv_num'", TextView.class);
    // tv_commit is found once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'Onclick'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap runs Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
    target.cbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'cbox'", CheckBox.class);
    // iv_cancel gets no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'Onclick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ic_combinations = null;
    target.ic_combinations2 = null;
    target.tv_total = null;
    target.tv_num = null;
    target.tv_commit = null;
    target.cbox = null;

    // Removing the listeners stops these views from holding the dialog.
    commitView.setOnClickListener(null);
    commitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
