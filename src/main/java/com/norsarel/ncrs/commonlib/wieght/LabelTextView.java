package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Read-only row: the LabelEditText label on the left, the value as its text; taps reach the click
 * listener instead of opening the keyboard.
 */
public class LabelTextView extends LabelEditText {

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setFocusable(false);
        setCursorVisible(false);
    }
}
