/*
 * Reserves space below each row equal to the divider's intrinsic height and paints the drawable
 * into that gap. The divider spans the list width minus the list's padding and the dp insets. skip
 * decides, row by row, whether both the offset and the drawing are left out.
 */
package com.norsarel.ncrs.commonlib.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.utils.UIUtil;

/**
 * Draws the divider drawable under every row, inset by leftPadding / rightPadding dp. With
 * hasHeader the first row (the list header) gets no divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public int leftPadding;
    public int rightPadding;
    public boolean hasHeader;

    public DividerItemDecoration(Context context, @DrawableRes int drawableId, int padding) {
        // Uses equal insets on both sides and no header.
        this(context, drawableId, padding, padding, false);
    }

    public DividerItemDecoration(Context context, @DrawableRes int drawableId, int leftPadding, int rightPadding, boolean hasHeader) {
        divider = ContextCompat.getDrawable(context, drawableId);
        // Insets arrive in dp and are stored in pixels.
        this.leftPadding = UIUtil.dp2px(context, leftPadding);
        this.rightPadding = UIUtil.dp2px(context, rightPadding);
        this.hasHeader = hasHeader;
    }

    public boolean skip(View view, RecyclerView parent) {
        // Adapter position 0 is the header row when BaseListAdapter has one set.
        return hasHeader && parent.getChildAdapterPosition(view) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A drawable without an intrinsic size reports -1, which is clamped to 0 so no negative
        // offset is applied.
        outRect.set(0, 0, 0, skip(view, parent) ? 0 : Math.max(divider.getIntrinsicHeight(), 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        // Only attached children are visited, so rows off screen are not drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (skip(child, parent)) continue;
            // Starts below the child's bottom margin so the divider fills exactly the gap reserved
            // in getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + Math.max(divider.getIntrinsicHeight(), 0));
            divider.draw(c);
        }
    }
}
