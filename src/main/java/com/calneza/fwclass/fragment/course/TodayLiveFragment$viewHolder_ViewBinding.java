/*
 * Connects the fields of TodayLiveFragment.viewHolder to the views of one row and later releases
 * them. The constructor looks up each id in the source view and stores the result in the matching
 * field. unbind clears those fields and the stored target, and it may run only once per binding.
 */
package com.calneza.fwclass.fragment.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;
import com.calneza.fwclass.weight.AvatarImageView;

public class TodayLiveFragment$viewHolder_ViewBinding implements Unbinder {
    public TodayLiveFragment.viewHolder target;

    @UiThread
    public TodayLiveFragment$viewHolder_ViewBinding(TodayLiveFragment.viewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, naming
        // the field in its message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
        target.tv_teacher2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher2, "field 'tv_teacher2'", TextView.class);
        target.tv_living = Utils.findRequiredViewAsType(source, R.id.tv_living, "field 'tv_living'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.iv_teacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'iv_teacher'", AvatarImageView.class);
        target.iv_teacher2 = Utils.findRequiredViewAsType(source, R.id.iv_teacher2, "field 'iv_teacher2'", AvatarImageView.class);
        target.ll_sale = Utils.findRequiredViewAsType(source, R.id.ll_sale, "field 'll_sale'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayLiveFragment.viewHolder target = this.target;
        // A second call finds target already null and throws, so the fields are cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the holder's references to the row's views.
        target.tv_title = null;
        target.tv_teacher = null;
        target.tv_teacher2 = null;
        target.tv_living = null;
        target.tv_time = null;
        target.iv_teacher = null;
        target.iv_teacher2 = null;
        target.ll_sale = null;
    }
}
