/*
 * Looks up each view of a MallListFragment.viewHolder row by resource id inside the given source
 * view and stores it in the matching holder field, then clears those fields again on unbind. The
 * constructor has to run before the holder reads any of its fields. unbind may be called once
 * only: a second call finds target already null and throws.
 */
package com.calneza.fwclass.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.AvatarImageView;

public class MallListFragment$viewHolder_ViewBinding implements Unbinder {
  public MallListFragment.viewHolder target;

  /**
   * Utils.findRequiredViewAsType fails when an id is missing from the layout or the view has
   * another type, and the quoted field name goes into that error message.
   */
  @UiThread
  public MallListFragment$viewHolder_ViewBinding(MallListFragment.viewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
    target.tv_hostry_money = Utils.findRequiredViewAsType(source, R.id.tv_hostry_money, "field 'tv_hostry_money'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    target.tv_teacher2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher2, "field 'tv_teacher2'", TextView.class);
    target.iv_teacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'iv_teacher'", AvatarImageView.class);
    target.iv_teacher2 = Utils.findRequiredViewAsType(source, R.id.iv_teacher2, "field 'iv_teacher2'", AvatarImageView.class);
    target.rv_tag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rv_tag'", RecyclerView.class);
  }

  /**
   * target is nulled before the fields, so the binder lets go of the holder even though the
   * holder's view fields are cleared afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    MallListFragment.viewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_money = null;
    target.tv_person = null;
    target.tv_hostry_money = null;
    target.tv_teacher = null;
    target.tv_teacher2 = null;
    target.iv_teacher = null;
    target.iv_teacher2 = null;
    target.rv_tag = null;
  }
}
