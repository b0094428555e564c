/*
 * Auto-complete field that paints a label inside its left padding and, optionally, a line along
 * its bottom edge, both set from the LabelEditText styleable. initAttributes widens the left
 * padding to fit the label, and onDraw paints the label and line over the text. Suggestions are
 * filtered for any text length, and again each time the field gains focus.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;

import com.norsarel.ncrs.commonlib.R;
import com.norsarel.ncrs.commonlib.utils.UIUtil;

@SuppressLint("AppCompatCustomView")
public class LabelAutoEditText extends AutoCompleteTextView {

    public String labelText;
    public float labelTextSize;
    public int labelTextColor;
    public float labelPadding;

    public boolean showLine;
    public int lineColor;
    public float linePadding;

    public Paint labelPaint;

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public LabelAutoEditText(Context context) {
        super(context);
        initAttributes(null);
    }

    public LabelAutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public LabelAutoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public void initAttributes(AttributeSet attrs) {

        setImeOptions(EditorInfo.IME_ACTION_NEXT);


        // attrs is null when built from code with only a Context.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelEditText);

        labelText = typedArray.getString(R.styleable.LabelEditText_label_text);
        labelTextSize = typedArray.getDimension(R.styleable.LabelEditText_label_text_size, UIUtil.dp2px(getContext(), 14f));
        labelTextColor = typedArray.getColor(R.styleable.LabelEditText_label_text_color, 0xff333333);
        labelPadding = typedArray.getDimension(R.styleable.LabelEditText_label_padding, 0f);

        showLine = typedArray.getBoolean(R.styleable.LabelEditText_label_line, false);
        lineColor = typedArray.getColor(R.styleable.LabelEditText_line_color, ContextCompat.getColor(getContext(), R.color.comm_line));
        linePadding = typedArray.getDimension(R.styleable.LabelEditText_line_padding, 0f);

        typedArray.recycle();


        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelTextColor);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float totalHeight = fontMetrics.descent - fontMetrics.ascent;

        if (!TextUtils.isEmpty(labelText)) {
            float labelWidth = labelPaint.measureText(labelText);

            // Left padding grows to at least the label width so typed text starts after the label:
            // padding 16 with a 60.7 px label gives 60.
            setPadding(Math.max(getPaddingLeft(), (int)labelWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());

        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(labelText)) {
            // Reset on each draw because the same paint is switched to lineColor for the line
            // below.
            labelPaint.setColor(labelTextColor);
            canvas.drawText(labelText, labelPadding, getBaseline(), labelPaint);
        }

        if (showLine) {
            labelPaint.setColor(lineColor);
            // Runs along the bottom edge, inset by linePadding at both ends: width 400 and padding
            // 20 draw from x 20 to 380.
            canvas.drawLine( linePadding, getHeight(), getWidth() - linePadding, getHeight(), labelPaint);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null){
            // Filters with the current text as soon as focus arrives; with this package's
            // AutoCompleteAdapter, empty text matches nothing, so its shown items stay as they
            // were.
            performFiltering(getText(),0);
        }

    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // Redraws so the label and line are painted again after the input type changes.
        invalidate();
    }

}
