/*
 * Connects PayDialog to its layout: it stores tv_commit and sends clicks on tv_commit and
 * iv_cancel to PayDialog.onClick. unbind undoes both. The two views are kept in fields so unbind
 * can remove their listeners.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class PayDialog_ViewBinding implements Unbinder {
    public PayDialog target;

    public View cancelView;
    public View commitView;

    @UiThread
    public PayDialog_ViewBinding(final PayDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'onClick'");
        target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        commitView = view;
        // DebouncingOnClickListener lets one click through and ignores others until it re-arms, so
        // a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayDialog target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_commit = null;

        commitView.setOnClickListener(null);
        commitView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
