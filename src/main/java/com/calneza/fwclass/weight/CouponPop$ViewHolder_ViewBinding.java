/*
 * ButterKnife binding that looks up six TextViews by id in a source view, assigns them to the
 * holder, and clears them again in unbind().
 */
package com.calneza.fwclass.weight;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class CouponPop$ViewHolder_ViewBinding implements Unbinder {
    public CouponPop$ViewHolder target;

    @UiThread
    public CouponPop$ViewHolder_ViewBinding(CouponPop$ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type; the quoted field
        // name is used in that error message.
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_n = Utils.findRequiredViewAsType(source, R.id.tv_n, "field 'tv_n'", TextView.class);
        target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponPop$ViewHolder target = this.target;
        // A second unbind() call fails here because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call is rejected.
        this.target = null;

        target.tv_num = null;
        target.tv_title = null;
        target.tv_rule = null;
        target.tv_time = null;
        target.tv_n = null;
        target.tv_commit = null;
    }
}
