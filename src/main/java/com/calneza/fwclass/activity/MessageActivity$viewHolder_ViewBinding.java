/*
 * Fills one message row's three text fields from its item view, failing with an error naming the
 * field if an id is missing or is not a TextView. It is reached through ButterKnife.bind in
 * MessageActivity.viewHolder's constructor. unbind nulls those fields and the stored holder, and a
 * second call throws IllegalStateException because the holder reference is already gone.
 */
package com.calneza.fwclass.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calneza.fwclass.R;

public class MessageActivity$viewHolder_ViewBinding implements Unbinder {
    public MessageActivity.viewHolder target;
    
    @UiThread
    public MessageActivity$viewHolder_ViewBinding(MessageActivity.viewHolder target, View source) {
        this.target = target;
        
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }
    
    @CallSuper
    @Override
    public void unbind() {
        MessageActivity.viewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.tv_time = null;
        target.tv_title = null;
        target.tv_content = null;
    }
}
