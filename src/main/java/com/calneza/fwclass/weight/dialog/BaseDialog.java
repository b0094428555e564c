/*
 * Dialog whose dismiss does not close it but calls the before-dismiss listener, which must be set
 * first. The listener closes it through dismissDirectly.
 */
package com.calneza.fwclass.weight.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public IBeforeDismiss beforeDismissListener;

    public interface IBeforeDismiss {
        void onBeforeDismiss();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        beforeDismissListener.onBeforeDismiss();
    }

    public void setBeforeDismissListener(IBeforeDismiss listener) {
        this.beforeDismissListener = listener;
    }
}
