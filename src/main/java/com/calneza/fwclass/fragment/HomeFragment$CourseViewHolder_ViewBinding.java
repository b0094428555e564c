/*
 * Connects CourseViewHolder's ten view fields to the views of item_public_course, its row layout,
 * and clears them in unbind. ButterKnife.bind in the holder's constructor creates it.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.AvatarImageView;

public class HomeFragment$CourseViewHolder_ViewBinding implements Unbinder {
  public HomeFragment.CourseViewHolder target;

  @UiThread
  public HomeFragment$CourseViewHolder_ViewBinding(HomeFragment.CourseViewHolder target, View source) {
    this.target = target;

    // Each id must exist in the row with the requested class, or findRequiredViewAsType throws and
    // the row cannot be created.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
    target.tv_hostry_money = Utils.findRequiredViewAsType(source, R.id.tv_hostry_money, "field 'tv_hostry_money'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_teacher2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher2, "field 'tv_teacher2'", TextView.class);
    target.iv_teacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'iv_teacher'", AvatarImageView.class);
    target.iv_teacher2 = Utils.findRequiredViewAsType(source, R.id.iv_teacher2, "field 'iv_teacher2'", AvatarImageView.class);
    target.ll_course = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'll_course'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.CourseViewHolder target = this.target;
    // target is cleared before the fields, so calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_money = null;
    target.tv_person = null;
    target.tv_hostry_money = null;
    target.tv_teacher = null;
    target.tv_time = null;
    target.tv_teacher2 = null;
    target.iv_teacher = null;
    target.iv_teacher2 = null;
    target.ll_course = null;
  }
}
