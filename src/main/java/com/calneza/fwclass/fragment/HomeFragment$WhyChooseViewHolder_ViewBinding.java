/*
 * Connects WhyChooseViewHolder's image, title, description and container fields to the
 * item_home_teacher card views and nulls them in unbind; a missing id or a view of the wrong class
 * makes the constructor throw.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class HomeFragment$WhyChooseViewHolder_ViewBinding implements Unbinder {
  public HomeFragment.WhyChooseViewHolder target;

  @UiThread
  public HomeFragment$WhyChooseViewHolder_ViewBinding(HomeFragment.WhyChooseViewHolder target,
      View source) {
    this.target = target;

    target.iv_teacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'iv_teacher'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.WhyChooseViewHolder target = this.target;
    // A repeated unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_teacher = null;
    target.tv_title = null;
    target.tv_description = null;
    target.ll_item = null;
  }
}
