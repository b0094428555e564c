/*
 * Shows a full-width purchase-success message with part of its text colored, and a button that
 * closes it. getInstance hands back one lazily created shared instance.
 */
package com.calneza.fwclass.weight.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.calneza.fwclass.R;

public class PaySuccessDialog extends BaseDialogFragment {
    public static PaySuccessDialog instance;
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.goin)
    public TextView posBtn;

    public static PaySuccessDialog getInstance() {
        if (instance == null) {
            instance = new PaySuccessDialog();
        }
        return instance;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_success;
    }

    @Override
    public void initViews() {
        // Width fills the screen and height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CharSequence contentText = "购买成功，在订单详情中添加地址\n免费领取精美教具";
        SpannableString spannableString = new SpannableString(contentText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3982FC"));
        // Colors the characters at indexes 6 to 9, since the end index 10 is exclusive.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the color. The
        // indexes are tied to this exact text, so rewording it means recounting them.
        spannableString.setSpan(colorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
        posBtn.setOnClickListener(v -> {
            dismiss();
        });
    }


}
