/*
 * Nested scroll view with a pull-up effect at the bottom. Once the content is scrolled to its end,
 * dragging upward shifts the first child up by part of the drag. On release the child animates
 * back and the drag is reported to a listener. onLayout records the child and its rest bounds,
 * dispatchTouchEvent uses them to track the drag, and the listener also receives over-scroll
 * positions. Flings run at half speed.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class CustomScrollView extends NestedScrollView {

    public View contentView;
    public float touchStartY;
    public boolean moved;
    public boolean touchActive;
    public boolean atBottom;
    public Rect originalBounds   = new Rect();
    public MyScrollListener listener;
    /**
     * Vertical drag in pixels measured from touchStartY; it is negative when the finger moved up,
     * and it is passed to the listener on release.
     */
    public int dragDistance;

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final boolean isAtBottom() {
        // True when the visible bottom reaches the end of the content: content 2000, view 800 and
        // scrollY 1200 give 2000 <= 2000. It is also true whenever the content is no taller than
        // the view.
        return (contentView.getHeight() <= (getHeight() + getScrollY()));
    }

    public void resetContentPosition() {
        contentView.layout( originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) return super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (touchActive || atBottom) {
                    dragDistance = (int) (ev.getY() - touchStartY);

                    boolean ok = (atBottom && dragDistance < 0) ? true : false;
                    // After this line ok equals atBottom, so the content moves only when the touch
                    // is at the bottom and the finger goes up.
                    ok = atBottom ? true : ok;

                    if (dragDistance < 0 && ok) {
                        // only part of the drag distance moves the content
                        int offset = (int) (dragDistance * 0.4f);
                        // Example: a drag of -50 gives an offset of -20, so the child is laid out
                        // 20 px above its rest bounds.
                        contentView.layout(originalBounds.left, originalBounds.top + offset, originalBounds.right, originalBounds.bottom + offset);
                        moved = true;
                    }
                } else {
                    // Until the bottom is reached, the start point follows the finger, so the drag
                    // is measured from where the bottom was first seen.
                    touchStartY = ev.getY();
                    atBottom = isAtBottom();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (moved) {

                     TranslateAnimation anim = new TranslateAnimation(
                             0, 0,
                             contentView.getTop(), originalBounds.top);
                    anim.setDuration(300);
                    contentView.startAnimation(anim);

                    atBottom = false;
                    moved = false;
                    // The layout snaps back to the rest bounds at once; the animation started
                    // above shows the move back over 300 ms.
                    resetContentPosition();
                    if (listener != null) {
                        listener.onPull(MotionEvent.ACTION_UP, dragDistance);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                atBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Halves the velocity: a 4000 px/s fling scrolls as 2000 px/s.
        super.fling(velocityY / 2);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Log.d("CustomScrollView","onFinishInflate");
    }

    public void setListener(MyScrollListener listener) {
        this.listener = listener;
    }

    public interface MyScrollListener {
        void onPull(int event, float mDist);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (listener != null) {
            // -1 marks an over-scroll report, distinct from the ACTION_UP code sent on release;
            // the second value here is a scroll position, not a drag distance.
            listener.onPull(-1, scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }

        if (contentView == null) return;

        // Read after super.onLayout so these are the final rest bounds that dragging offsets from
        // and that release restores.
        originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context) {
        super(context);
    }
}
