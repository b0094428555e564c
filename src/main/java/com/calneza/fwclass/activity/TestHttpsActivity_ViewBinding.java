/*
 * Binds the splash layout's extra_img view to TestHttpsActivity's splashImg field and throws at
 * bind time if the id is absent. unbind clears that field and throws if it runs a second time.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class TestHttpsActivity_ViewBinding implements Unbinder {
  public TestHttpsActivity target;

  @UiThread
  public TestHttpsActivity_ViewBinding(TestHttpsActivity target, View source) {
    this.target = target;

    target.splashImg = Utils.findRequiredViewAsType(source, R.id.extra_img, "field 'splashImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestHttpsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks this binding as used up.
    this.target = null;

    target.splashImg = null;
  }
}
