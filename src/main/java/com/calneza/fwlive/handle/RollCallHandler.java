/*
 * Holds one roll-call popup. initRollCall must run before startRollCall, which silently does
 * nothing while the popup is null.
 */
package com.calneza.fwlive.handle;

import android.content.Context;
import android.view.View;

import com.calneza.fwlive.popup.RollCallPopup;

public class RollCallHandler {

    public RollCallPopup mRollCallPopup;

    public void initRollCall(Context context) {
        this.mRollCallPopup = new RollCallPopup(context);
    }

    public void startRollCall(View parent, int seconds) {
        if (mRollCallPopup != null) {
            // The popup is shown before its countdown starts.
            mRollCallPopup.show(parent);
            mRollCallPopup.startRollcall(seconds);
        }
    }

}
