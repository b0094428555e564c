/*
 * Image view that clips its content to a rounded shape filling its bounds and draws optional text
 * centred on top. The attributes set the text, its colour (default #333333) and its size (default
 * 14dp). onLayout records the bounds that draw() uses for both the layers and the shape, so
 * nothing is clipped correctly before the first layout.
 */
package com.calneza.fwclass.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norsarel.ncrs.commonlib.utils.UIUtil;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.PicUtils;

public class AvatarImageView extends androidx.appcompat.widget.AppCompatImageView {
    public final RectF bounds = new RectF();
    public final Paint maskPaint = new Paint();
    public final Paint circlePaint = new Paint();

    public String text;
    public int textColor;
    public float textSize;
    public Paint textPaint;

    public AvatarImageView(Context context) {
        super(context);

        initAttrs(null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * attrs may be null from the one-argument constructor, and then only the defaults apply.
     */
    public final void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarImageView);
        text = a.getString(R.styleable.AvatarImageView_text);
        textColor = a.getColor(R.styleable.AvatarImageView_textColor, Color.parseColor("#333333"));
        textSize = a.getDimension(R.styleable.AvatarImageView_textSize,
                UIUtil.dp2px(getContext(), 14.0F));
        //设置画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        a.recycle();

        initPaints();
    }

    public final void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Places the baseline so the glyph box is vertically centred; e.g. h=100, ascent=-40,
        // descent=10 gives 50-10+25=65.
        float baseY = h / 2 - fm.descent + (fm.descent - fm.ascent) / 2;

        canvas.saveLayer(bounds, circlePaint, Canvas.ALL_SAVE_FLAG);
        // Radii of half the width and height make a circle on a square view, e.g. 100x100 gives
        // radius 50.
        canvas.drawRoundRect(bounds, w / 2, h / 2, circlePaint);
        // The inner layer uses SRC_IN, so when it is restored only the image pixels that fall on
        // the white shape are kept.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        if (!TextUtils.isEmpty(text)) {
            // Drawn after the restore, so the text is not clipped by the mask.
            canvas.drawText(text, w / 2, baseY, textPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        // Bounds start empty (0,0,0,0) until the first layout.
        bounds.set(0, 0, w, h);
    }

    @Deprecated
    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Null or empty URLs are ignored and leave the current image.
            PicUtils.loadImage(getContext(), this, url);
        }
    }

    @Deprecated
    public void setText(String text) {
        // Stores AppUtil.getFirstChar's result rather than the given text, and invalidates so
        // draw() repaints it.
        this.text = AppUtil.getFirstChar(text);
        invalidate();
    }
}
