/*
 * Connects a dialog's layout to its code. The constructor finds three grid views and the cancel
 * icon in the given root view, stores the grids in the dialog, and sends cancel clicks to the
 * dialog's onClick. unbind then clears those references and the listener.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class ChooseGradleDialog_ViewBinding implements Unbinder {
  public ChooseGradleDialog target;

  /**
   * Kept so unbind can remove the click listener from the cancel icon.
   */
  public View ivCancelView;

  @UiThread
  public ChooseGradleDialog_ViewBinding(ChooseGradleDialog target, View source) {
    this.target = target;

    View view;
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv1, "field 'gv1'", GridView.class);
    target.gv2 = Utils.findRequiredViewAsType(source, R.id.gv2, "field 'gv2'", GridView.class);
    target.gv3 = Utils.findRequiredViewAsType(source, R.id.gv3, "field 'gv3'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGradleDialog target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv1 = null;
    target.gv2 = null;
    target.gv3 = null;

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
