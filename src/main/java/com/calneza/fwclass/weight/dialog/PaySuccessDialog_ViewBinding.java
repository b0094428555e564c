/*
 * Fills tv_content and posBtn of PaySuccessDialog by id, with posBtn taken from the goin view, and
 * nulls both on unbind. A missing or wrongly typed view fails at bind, and a second unbind throws.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class PaySuccessDialog_ViewBinding implements Unbinder {
    public PaySuccessDialog target;

    @UiThread
    public PaySuccessDialog_ViewBinding(PaySuccessDialog target, View source) {
        this.target = target;

        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        // The field name differs from the id, so the error text names posBtn.
        target.posBtn = Utils.findRequiredViewAsType(source, R.id.goin, "field 'posBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaySuccessDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.posBtn = null;
    }
}
