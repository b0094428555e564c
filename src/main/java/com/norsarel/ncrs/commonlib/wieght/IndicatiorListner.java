package com.norsarel.ncrs.commonlib.wieght;

import android.graphics.Canvas;

/**
 * Draws the tab indicator on the given canvas.
 */
public interface IndicatiorListner {
    void drawIndicator(Canvas canvas);
}
