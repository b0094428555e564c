/*
 * Shows a text-entry dialog whose titles, prefilled text and button labels come from the arguments
 * stored by newInstance. initView reads those arguments, looks up the views and picks one of two
 * modes by an exact match on the title: a single-line field with a clear button, or a multi-line
 * field. The confirm button hides the keyboard, dismisses, and passes the visible field's text to
 * the InputListner. The cancel button only hides the keyboard and dismisses.
 */
package com.norsarel.ncrs.commonlib.wieght.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarel.ncrs.commonlib.R;

public class InputDialog extends BaseDialogFragment implements View.OnClickListener {


    public String title;
    public String title2;
    public String editStr;
    public TextView titleView;
    public TextView titleView2;
    public EditText inputView;
    public EditText inputView2;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView cleanView;
    public String action1;
    public String action2;
    public InputListner inputListener;
    public InputMethodManager inputMethodManager;
    /**
     * Set to true only when the title matches, and never set back to false. It decides which field
     * is shown and which field's text is passed on confirm.
     */
    public boolean isPointRecord;


    /**
     * Null or empty values are stored as they are and skipped in initView, except title, which
     * must not be null because initView calls equals on it.
     */
    public static InputDialog newInstance(String title, String title2, String editStr, String action1, String action2){
        InputDialog dialog = new InputDialog();
        Bundle b = new Bundle();
        b.putString("title" , title);
        b.putString("title2" , title2);
        b.putString("editStr" , editStr);
        b.putString("action1" , action1);
        b.putString("action2" , action2);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public int getDialogTheme() {
        return Theme.commStyle;
    }

    @Override
    public void initView() {
        // Applies the same full-width, wrap-content layout that the base already set in
        // onCreateDialog.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // getArguments returns the bundle from newInstance; a dialog created without it has no
        // arguments to read.
        Bundle extras = getArguments();
        title = extras.getString("title");
        title2 = extras.getString("title2");
        editStr= extras.getString("editStr");
        action1= extras.getString("action1");
        action2= extras.getString("action2");
        // Must run before the visibility calls below, which use the looked-up views.
        findViews();

        // An exact match on this fixed title turns on the multi-line mode; any other title keeps
        // the single-line mode.
        if(title.equals("打点记录")) isPointRecord=true;

        // Example: in the matching mode inputView and cleanView are hidden and inputView2 is
        // shown; otherwise the reverse.
        inputView.setVisibility(isPointRecord ? View.GONE : View.VISIBLE);
        inputView2.setVisibility(isPointRecord ? View.VISIBLE : View.GONE);
        cleanView.setVisibility(!isPointRecord ? View.VISIBLE : View.GONE);

        // Empty values leave the text defined in the layout in place.
        if (!TextUtils.isEmpty(title))titleView.setText(title);
        if (!TextUtils.isEmpty(title2))titleView2.setText(title2);
        // editStr only prefills inputView; inputView2 always starts empty.
        if (!TextUtils.isEmpty(editStr))inputView.setText(editStr);
        if (!TextUtils.isEmpty(action1))cancelView.setText(action1);
        if (!TextUtils.isEmpty(action2))confirmView.setText(action2);
        // This runs after the visibility calls above, so a prefilled editStr shows the clear
        // button in either mode.
        if(!com.norsarel.ncrs.commonlib.utils.StringUtils.isEmpty(inputView.getText().toString())){
            cleanView.setVisibility(View.VISIBLE);
        }
        // Shows the clear button while inputView has text and hides it when the field is empty.
        // The watcher is only attached to inputView.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!com.norsarel.ncrs.commonlib.utils.StringUtils.isEmpty(s.toString())){
                    cleanView.setVisibility(View.VISIBLE);
                }else {
                    cleanView.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus is requested on inputView, and SOFT_INPUT_STATE_VISIBLE asks for the keyboard to
        // be shown when the window appears.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Called from initView once contentView exists. All three buttons are routed to onClick.
     */
    public final void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.msgTitle);
        titleView2 = (TextView) contentView.findViewById(R.id.msgTitle2);
        inputView = (EditText) contentView.findViewById(R.id.et_input);
        inputView2 = (EditText) contentView.findViewById(R.id.et_input2);
        confirmView = (TextView) contentView.findViewById(R.id.goin);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        cleanView = (ImageView) contentView.findViewById(R.id.iv_clean);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        cleanView.setOnClickListener(this);
        // Multi-line input with horizontal scrolling turned off, so long text wraps onto new lines
        // instead of scrolling sideways.
        inputView2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputView2.setSingleLine(false);
        inputView2.setHorizontallyScrolling(false);//这里很重要
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs. The text is still read from the
        // retained view fields, and the dialog is passed along so the caller can tell which one
        // confirmed.
        if (v.getId() == R.id.goin) {              //确定
            hideKeyboard(inputView);
            dismiss();
            if(inputListener !=null)
            {
                if(isPointRecord)  inputListener.onConfirm(this,inputView2.getText().toString());
                else  inputListener.onConfirm(this,inputView.getText().toString());
            }
        } else if (v.getId() == R.id.cancel) {
            hideKeyboard(inputView);
            dismiss();        //取消
        } else if (v.getId() == R.id.iv_clean) {
            // Clearing the text triggers the watcher, which then hides the clear button.
            inputView.setText("");
        }

    }

    public void  setInputListener(InputListner listener){
        inputListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    /**
     * Receives the confirmed text, which may be empty.
     */
    public interface InputListner{
        void onConfirm(InputDialog dialog,String content);
    }

    /**
     * The InputMethodManager is fetched on first use and cached. getContext must still return the
     * host, which holds here because hideKeyboard is called before dismiss.
     */
    public void hideKeyboard(EditText edText) {
        if(inputMethodManager ==null)
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edText.getWindowToken(), 0);
    }



}
