/*
 * Connects a PersonActivity to its inflated layout. The constructor looks up each required view by
 * id, stores the typed ones in the activity's fields, and routes clicks on six views to the
 * activity's single onClick(View). Those six views are also kept in this object's own fields so
 * that unbind can detach their listeners later. Construction happens on the UI thread, and unbind
 * may run only once; a second call throws.
 */
package com.calneza.fwclass.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.LabelTextView;
import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.AvatarImageView;

public class PersonActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields. It is set to null on unbind, which is how
   * a repeated unbind is detected.
   */
  public PersonActivity target;

  public View viewLtName;

  public View viewLtGrade;

  public View viewLtMobile;

  public View viewLtSex;

  public View viewReturnBack;

  public View viewRlPhoto;

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception that ButterKnife raises when source has no
    // view with this id. A missing id therefore fails here at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.lt_name, "field 'lt_name' and method 'onClick'");
    target.lt_name = Utils.castView(view, R.id.lt_name, "field 'lt_name'", LabelTextView.class);
    viewLtName = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a fast double
    // tap reaches onClick only once. Every view here forwards to the same method, which tells them
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // av_photo gets a field but no listener, while rl_photo below gets a listener but no field.
    target.av_photo = Utils.findRequiredViewAsType(source, R.id.av_photo, "field 'av_photo'", AvatarImageView.class);
    view = Utils.findRequiredView(source, R.id.lt_grade, "field 'lt_grade' and method 'onClick'");
    target.lt_grade = Utils.castView(view, R.id.lt_grade, "field 'lt_grade'", LabelTextView.class);
    viewLtGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_mobile, "field 'lt_mobile' and method 'onClick'");
    target.lt_mobile = Utils.castView(view, R.id.lt_mobile, "field 'lt_mobile'", LabelTextView.class);
    viewLtMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_sex, "field 'lt_sex' and method 'onClick'");
    target.lt_sex = Utils.castView(view, R.id.lt_sex, "field 'lt_sex'", LabelTextView.class);
    viewLtSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // return_back has no field in the activity, so only this binding's reference keeps it
    // reachable for unbind.
    view = Utils.findRequiredView(source, R.id.return_back, "method 'onClick'");
    viewReturnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "method 'onClick'");
    viewRlPhoto = view;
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
    PersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind hits the check above instead of touching
    // fields that are already null.
    this.target = null;

    target.lt_name = null;
    target.av_photo = null;
    target.lt_grade = null;
    target.lt_mobile = null;
    target.lt_sex = null;

    // Each listener is removed as well as its reference, because every anonymous listener captures
    // the activity through target.
    viewLtName.setOnClickListener(null);
    viewLtName = null;
    viewLtGrade.setOnClickListener(null);
    viewLtGrade = null;
    viewLtMobile.setOnClickListener(null);
    viewLtMobile = null;
    viewLtSex.setOnClickListener(null);
    viewLtSex = null;
    viewReturnBack.setOnClickListener(null);
    viewReturnBack = null;
    viewRlPhoto.setOnClickListener(null);
    viewRlPhoto = null;
  }
}
