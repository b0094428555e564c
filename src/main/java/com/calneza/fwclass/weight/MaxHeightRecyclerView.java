/*
 * RecyclerView whose measured height is capped by the maxHeight layout attribute, passed on as an
 * AT_MOST spec.
 */
package com.calneza.fwclass.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calneza.fwclass.R;

public class MaxHeightRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Stays 0, meaning no cap, when the one-argument constructor skips initAttrs or the attribute
     * is absent.
     */
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content, which are negative and
        // therefore never cap.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight=300px, content of 500 measures 300 and content of 120 measures 120; the
        // parent's own height spec is then ignored.
        int makeHeightSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec;

        super.onMeasure(widthSpec, makeHeightSpec);
    }
}
