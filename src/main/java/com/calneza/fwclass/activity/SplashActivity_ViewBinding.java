/*
 * Stores the splash layout's four views in SplashActivity's fields by id and fails at bind time if
 * one is missing. It attaches no listeners, because SplashActivity sets its own click handlers.
 * unbind nulls the four fields and throws if it is called twice.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // extra_img and extra_img2 fill splashImg and splashImg2; the ids and the field names differ,
    // and the messages use the field names.
    target.splashImg = Utils.findRequiredViewAsType(source, R.id.extra_img, "field 'splashImg'", ImageView.class);
    target.splashImg2 = Utils.findRequiredViewAsType(source, R.id.extra_img2, "field 'splashImg2'", ImageView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target doubles as the already-unbound marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashImg = null;
    target.splashImg2 = null;
    target.timeView = null;
    target.rl_img = null;
  }
}
