/*
 * A LabelEditText whose input type is set to masked password text in both constructors. The
 * one-argument constructor calls super directly instead of delegating, so each constructor sets
 * the type itself.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * LabelEditText for passwords: the typed text is masked.
 */
public class PasswordEditText extends LabelEditText {

    public PasswordEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
