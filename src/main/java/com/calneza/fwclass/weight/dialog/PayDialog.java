/*
 * Shows a pay confirmation dialog that a tap outside cannot close. The close icon and the commit
 * button both dismiss it, and only commit first reports action 0 with the clicked view to
 * clickListener.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calneza.fwclass.R;

public class PayDialog extends BaseDialogFragment {
    public static PayDialog instance = new PayDialog();
    @BindView(R.id.tv_commit)
    public TextView tv_commit;

    /**
     * Returns the instance created with the class; a new one is built only if that field was set
     * to null.
     */
    public static PayDialog getInstance() {
        if (instance == null)
            instance = new PayDialog();
        return instance;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay;
    }

    @Override
    public void initViews() {
        dialog.setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                break;
            case R.id.tv_commit:
                clickListener.onClick(0, view);
                break;
        }
        dismiss();
    }
}
