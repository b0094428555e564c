/*
 * Form dialog that collects a name, title, phone and message, with an optional prefilled title and
 * phone and an optional call row. newInstance stores the four arguments in a Bundle. initViews
 * reads them back into fields, applies cancel-on-outside-touch and row visibility, and locks
 * prefilled inputs. A commit click hands the four texts and the dialog to the registered
 * CommitListener. If no listener is set, the click does nothing.
 */
package com.calneza.fwclass.weight.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;

public class KefuDialog extends BaseDialogFragment {
    @BindView(R.id.ll_title)
    public LinearLayout ll_title;
    @BindView(R.id.et_title)
    public EditText et_title;
    @BindView(R.id.ll_name)
    public LinearLayout ll_name;
    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.ll_phone)
    public LinearLayout ll_phone;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.ll_zixun)
    public LinearLayout ll_zixun;
    @BindView(R.id.et_zixun)
    public EditText et_zixun;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.tv_call)
    public TextView tv_call;
    @BindView(R.id.ll_call)
    public LinearLayout ll_call;

    public CommitListener commitListener;

    /**
     * Copies of the arguments, filled in initViews.
     */
    public boolean showCall;
    public String title, phone;

    public static KefuDialog newInstance(String title, String phone, boolean canceledOnTouchOutside, boolean showCall) {
        KefuDialog dialog = new KefuDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("phone", phone);
        // These Bundle keys must match the ones read in initViews.
        bundle.putBoolean("canCanceable", canceledOnTouchOutside);
        bundle.putBoolean("isShow", showCall);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_kefu;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        // Full width, with height following the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Bundle bundle = getArguments();
        title = bundle.getString("title");
        phone = bundle.getString("phone");
        // canceledOnTouchOutside is a base-class field, overwritten here from the arguments.
        canceledOnTouchOutside = bundle.getBoolean("canCanceable");
        showCall = bundle.getBoolean("isShow");

        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (showCall) {
            ll_call.setVisibility(View.VISIBLE);
        } else {
            ll_call.setVisibility(View.GONE);
        }
        // A prefilled title shows its row and cannot take focus by touch. An empty or null title
        // hides the whole row.
        if (!TextUtils.isEmpty(title)) {
            et_title.setText(title);
            et_title.setFocusableInTouchMode(false);
            ll_title.setVisibility(View.VISIBLE);
        } else {
            ll_title.setVisibility(View.GONE);
        }
        // A prefilled phone cannot take focus. With no phone, the row stays as the layout defines
        // it.
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
            et_phone.setFocusable(false);
        }
    }

    /**
     * Returns early when there is no listener or the phone text is empty. commit never dismisses;
     * instead the listener receives the base class's dialog.
     */
    public final void commit() {
        if (null != commitListener) {
            if (StringUtils.isEmpty(et_phone.getText().toString())) {
                return;
            }
            // Values are passed in the order name, title, phone, message.
            commitListener.onCommit(et_name.getText().toString(), et_title.getText().toString(), et_phone.getText().toString(), et_zixun.getText().toString(), dialog);
        }
    }

    @OnClick({R.id.tv_commit, R.id.iv_close, R.id.ll_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            // Opens the customer service dialog through AppUtil, then dismisses this one.
            case R.id.ll_call:
                AppUtil.showCustomerServiceDialog(getFragmentManager(), getActivity());
                dismiss();

                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    /**
     * Receives the form texts in the order listed and the dialog object from the base class.
     */
    public interface CommitListener {
        void onCommit(String name, String title, String phone, String message, Dialog dialog);
    }
}
