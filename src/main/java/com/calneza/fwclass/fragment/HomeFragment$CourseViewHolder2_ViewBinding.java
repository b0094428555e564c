/*
 * Connects CourseViewHolder2's fields to the views of its row layout. The constructor looks up
 * each id in the row view, checks its class and assigns it to the holder field of the same name;
 * unbind drops the holder reference and nulls every field. ButterKnife.bind in the holder's
 * constructor creates this binder, so those fields must stay non-private.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.AvatarImageView;

/**
 * ButterKnife finds this class by the holder's class name plus _ViewBinding, so renaming or moving
 * CourseViewHolder2 must keep the two in step.
 */
public class HomeFragment$CourseViewHolder2_ViewBinding implements Unbinder {
  /**
   * The bound holder; null once unbind has run, which is how a second unbind is detected.
   */
  public HomeFragment.CourseViewHolder2 target;

  /**
   * Expects the UI thread and runs once per holder, from ButterKnife.bind in CourseViewHolder2's
   * constructor.
   */
  @UiThread
  public HomeFragment$CourseViewHolder2_ViewBinding(HomeFragment.CourseViewHolder2 target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException when an id is absent from the row
    // or the view is not of the requested class, naming the quoted field in the message. All 27
    // views must therefore exist in item_public_course2.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    target.tv_title3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tv_title3'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_money2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tv_money2'", TextView.class);
    target.tv_money3 = Utils.findRequiredViewAsType(source, R.id.tv_money3, "field 'tv_money3'", TextView.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
    target.tv_person2 = Utils.findRequiredViewAsType(source, R.id.tv_person2, "field 'tv_person2'", TextView.class);
    target.tv_person3 = Utils.findRequiredViewAsType(source, R.id.tv_person3, "field 'tv_person3'", TextView.class);
    target.tv_hostry_money = Utils.findRequiredViewAsType(source, R.id.tv_hostry_money, "field 'tv_hostry_money'", TextView.class);
    target.tv_hostry_money2 = Utils.findRequiredViewAsType(source, R.id.tv_hostry_money2, "field 'tv_hostry_money2'", TextView.class);
    target.tv_hostry_money3 = Utils.findRequiredViewAsType(source, R.id.tv_hostry_money3, "field 'tv_hostry_money3'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_teacher2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher2, "field 'tv_teacher2'", TextView.class);
    target.tv_teacher3 = Utils.findRequiredViewAsType(source, R.id.tv_teacher3, "field 'tv_teacher3'", TextView.class);
    target.tv_teacher4 = Utils.findRequiredViewAsType(source, R.id.tv_teacher4, "field 'tv_teacher4'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_time3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tv_time3'", TextView.class);
    target.iv_teacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'iv_teacher'", AvatarImageView.class);
    target.iv_teacher2 = Utils.findRequiredViewAsType(source, R.id.iv_teacher2, "field 'iv_teacher2'", AvatarImageView.class);
    target.iv_teacher3 = Utils.findRequiredViewAsType(source, R.id.iv_teacher3, "field 'iv_teacher3'", AvatarImageView.class);
    target.iv_teacher4 = Utils.findRequiredViewAsType(source, R.id.iv_teacher4, "field 'iv_teacher4'", AvatarImageView.class);
    target.ll_item3 = Utils.findRequiredViewAsType(source, R.id.ll_item3, "field 'll_item3'", LinearLayout.class);
    target.iv_middle_adv = Utils.findRequiredViewAsType(source, R.id.iv_middle_adv, "field 'iv_middle_adv'", ImageView.class);
    target.rl_item3 = Utils.findRequiredViewAsType(source, R.id.rl_item3, "field 'rl_item3'", RelativeLayout.class);
    target.rl_item4 = Utils.findRequiredViewAsType(source, R.id.rl_item4, "field 'rl_item4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.CourseViewHolder2 target = this.target;
    // A second unbind fails here instead of nulling fields on an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the holder no longer references the row's views.
    target.tv_title = null;
    target.tv_title2 = null;
    target.tv_title3 = null;
    target.tv_money = null;
    target.tv_money2 = null;
    target.tv_money3 = null;
    target.tv_person = null;
    target.tv_person2 = null;
    target.tv_person3 = null;
    target.tv_hostry_money = null;
    target.tv_hostry_money2 = null;
    target.tv_hostry_money3 = null;
    target.tv_teacher = null;
    target.tv_teacher2 = null;
    target.tv_teacher3 = null;
    target.tv_teacher4 = null;
    target.tv_time = null;
    target.tv_time2 = null;
    target.tv_time3 = null;
    target.iv_teacher = null;
    target.iv_teacher2 = null;
    target.iv_teacher3 = null;
    target.iv_teacher4 = null;
    target.ll_item3 = null;
    target.iv_middle_adv = null;
    target.rl_item3 = null;
    target.rl_item4 = null;
  }
}
