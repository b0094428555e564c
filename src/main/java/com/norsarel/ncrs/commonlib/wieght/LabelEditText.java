/*
 * Edit text that paints a label inside its left padding and, if enabled, a line along its bottom
 * edge, reading both from the LabelEditText styleable. initAttributes sets the values and the
 * padding once at construction, and onDraw paints them over the text on every draw.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.norsarel.ncrs.commonlib.R;
import com.norsarel.ncrs.commonlib.utils.UIUtil;

public class LabelEditText extends AppCompatEditText {

    public String labelText;
    public float labelTextSize;
    public int labelTextColor;
    public float labelPadding;

    public boolean showLine;
    public int lineColor;
    public float linePadding;

    public Paint labelPaint;

    public LabelEditText(Context context) {
        super(context);
        initAttributes(null);
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public void initAttributes(AttributeSet attrs) {

        // Makes the keyboard's action key move focus to the next field.
        setImeOptions(EditorInfo.IME_ACTION_NEXT);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelEditText);

        labelText = typedArray.getString(R.styleable.LabelEditText_label_text);
        labelTextSize = typedArray.getDimension(R.styleable.LabelEditText_label_text_size, UIUtil.dp2px(getContext(), 14f));
        labelTextColor = typedArray.getColor(R.styleable.LabelEditText_label_text_color, 0xff333333);
        labelPadding = typedArray.getDimension(R.styleable.LabelEditText_label_padding, 0f);

        showLine = typedArray.getBoolean(R.styleable.LabelEditText_label_line, false);
        lineColor = typedArray.getColor(R.styleable.LabelEditText_line_color, ContextCompat.getColor(getContext(), R.color.comm_line));
        linePadding = typedArray.getDimension(R.styleable.LabelEditText_line_padding, 0f);

        // Called once reading is done; every value needed later has already been copied into
        // fields.
        typedArray.recycle();


        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelTextColor);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float totalHeight = fontMetrics.descent - fontMetrics.ascent;

        if (!TextUtils.isEmpty(labelText)) {
            float labelWidth = labelPaint.measureText(labelText);

            // Only widens the left padding and never narrows it: padding 40 with a 30.5 px label
            // stays 40.
            setPadding(Math.max(getPaddingLeft(), (int)labelWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());

        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // super runs first so the label and line are painted on top of the text and background.
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(labelText)) {
            // Set on every draw because the line below leaves the shared paint in lineColor.
            labelPaint.setColor(labelTextColor);
            canvas.drawText(labelText, labelPadding, getBaseline(), labelPaint);
        }

        if (showLine) {
            labelPaint.setColor(lineColor);
            // Drawn at y = getHeight(), the bottom edge, from linePadding to the width minus
            // linePadding.
            canvas.drawLine( linePadding, getHeight(), getWidth() - linePadding, getHeight(), labelPaint);
        }
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // Redraws after the input type changes so the label and line are painted again.
        invalidate();
    }

}
