package com.calneza.fwlive.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calneza.fwlive.utils.ScreenUtils;

/**
 * 弹幕: while started, each added message runs from the right edge to the left over the video,
 * one line after another from the top.
 */
public class BarrageLayout extends FrameLayout {

    public static final long DURATION = 8000;
    public boolean isStart = false;
    public int lineHeight;
    public int lineCount = 1;
    public int currentLine = 0;

    public BarrageLayout(Context context) {
        this(context, null);
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = ScreenUtils.dip2px(context, 28);
    }

    /**
     * Clears running messages and fits the number of lines to the size once it is laid out.
     */
    public void init() {
        removeAllViews();
        currentLine = 0;
        post(() -> lineCount = Math.max(1, getHeight() / 2 / lineHeight));
    }

    public void start() {
        isStart = true;
    }

    public void stop() {
        isStart = false;
        removeAllViews();
    }

    public void addBarrage(CharSequence text) {
        if (!isStart || getWidth() == 0) {
            return;
        }
        final TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        textView.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight);
        lp.topMargin = currentLine * lineHeight;
        currentLine = (currentLine + 1) % lineCount;
        addView(textView, lp);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        textView.setTranslationX(getWidth());
        textView.animate().translationX(-textView.getMeasuredWidth()).setDuration(DURATION)
                .withEndAction(() -> removeView(textView)).start();
    }
}
