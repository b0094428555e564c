/*
 * Looks up MainActivity's content frame and navigation bar in the given view tree and stores them
 * in the activity's fields. Each lookup fails with an error naming the field if the id is missing
 * or has the wrong type. unbind nulls both fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsarel.ncrs.commonlib.wieght.NavigateLayout;
import com.calneza.fwclass.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;
    
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        target.navigateLayout = Utils.findRequiredViewAsType(source, R.id.NavigateLayout, "field 'navigateLayout'", NavigateLayout.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.content = null;
        target.navigateLayout = null;
    }
}
