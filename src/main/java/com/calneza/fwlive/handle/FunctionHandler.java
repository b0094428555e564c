package com.calneza.fwlive.handle;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calneza.fwlive.listener.DWLiveFunctionListener;

/**
 * 互动功能: roll call and error messages of the live room, shown over the root view.
 */
public class FunctionHandler implements DWLiveFunctionListener {

    public Context context;
    public View rootView;
    public RollCallHandler rollCallHandler;

    public void initFunctionHandler(Context context) {
        this.context = context;
        rollCallHandler = new RollCallHandler();
        rollCallHandler.initRollCall(context);
        DWLiveCoreHandler.getInstance().setDwLiveFunctionListener(this);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void removeRootView() {
        rootView = null;
    }

    @Override
    public void onException(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 点名: the popup needs an attached parent, so it is shown once the root view is laid out;
     * while the screen is paused (no root view) the roll call is missed.
     */
    @Override
    public void onRollCall(final int seconds) {
        final View parent = rootView;
        if (parent != null) {
            parent.post(() -> rollCallHandler.startRollCall(parent, seconds));
        }
    }
}
