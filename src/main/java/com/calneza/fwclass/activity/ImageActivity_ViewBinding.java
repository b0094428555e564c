/*
 * Connects ImageActivity's view fields and its click handler to the views in a given layout tree.
 * The constructor looks up each id, requires it to exist and to have the expected type, stores it
 * in the target's field, and routes clicks on the three tappable views to target.onClicke. unbind
 * reverses all of this. The click views are kept in fields only so that unbind can detach their
 * listeners later.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class ImageActivity_ViewBinding implements Unbinder {
    public ImageActivity target;
    
    public View imageClickView;
    public View playClickView;
    public View cancelClickView;
    
    @UiThread
    public ImageActivity_ViewBinding(final ImageActivity target, View source) {
        this.target = target;
        
        View view;
        // The description string names the field and the method, and it appears in the error
        // thrown when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'imageView' and method 'onClicke'");
        target.imageView = Utils.castView(view, R.id.iv_image, "field 'imageView'", ImageView.class);
        imageClickView = view;
        // Taps go through a debouncing listener, so rapid repeated taps do not each reach
        // onClicke.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicke(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClicke'");
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        playClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicke(clicked);
            }
        });
        target.rl_live = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rl_live'", RelativeLayout.class);
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        // iv_cancel has no field in the activity, only a click route, so it is looked up but never
        // cast or stored on the target.
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClicke'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicke(clicked);
            }
        });
    }
    
    @CallSuper
    @Override
    public void unbind() {
        ImageActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.imageView = null;
        target.iv_play = null;
        target.rl_live = null;
        target.rl_container = null;
        
        // Removing the listeners stops these views from holding references back to the activity
        // after unbinding.
        imageClickView.setOnClickListener(null);
        imageClickView = null;
        playClickView.setOnClickListener(null);
        playClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
