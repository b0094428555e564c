/*
 * A horizontal row of five TextViews that shows the hours, minutes and seconds left until a stop
 * time. setStopTime cancels any pending tick, then either runs the ticker at once or shows zeros.
 * The ticker redraws, then reposts itself on the view's own handler until the time is reached, and
 * then posts the end event. cancel and destroy only remove the pending ticker. The styling methods
 * touch the three digit views, and the colour setter also touches the two colons.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.TimeEndEvent;

/**
 * hh:mm:ss left until the stop time (epoch ms). When a running countdown reaches it,
 * TimeEndEvent(true) is posted on RxBus.
 */
public class CountDownView extends LinearLayout {
    public TextView hourView, minuteView, secondView, colonView, colonView2;
    public long stopTime;

    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - System.currentTimeMillis();
            showTime(left);
            if (left > 0) {
                // Waiting at most the time left lets the last tick land on the stop time: with 400
                // ms left it fires after 400 ms rather than 1000.
                postDelayed(this, Math.min(left, 1000));
            } else {
                // This is reached only from a tick, so setStopTime with a past time shows zeros
                // without posting.
                RxBus.getInstance().post(new TimeEndEvent(true));
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        hourView = addText("00");
        colonView = addText(":");
        minuteView = addText("00");
        colonView2 = addText(":");
        secondView = addText("00");
    }

    public final TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
        return view;
    }

    public void setStopTime(long stopTime) {
        // Removing the old ticker first keeps two tick chains from running at once when the stop
        // time is replaced.
        cancel();
        this.stopTime = stopTime;
        if (stopTime > System.currentTimeMillis()) {
            ticker.run();
        } else {
            showTime(0);
        }
    }

    public final void showTime(long left) {
        // Negative time shows as 00:00:00. Hours are not capped at 24, so 90061000 ms shows
        // 25:01:01.
        long seconds = Math.max(left, 0) / 1000;
        hourView.setText(String.format("%02d", seconds / 3600));
        minuteView.setText(String.format("%02d", seconds / 60 % 60));
        secondView.setText(String.format("%02d", seconds % 60));
    }

    public void cancel() {
        removeCallbacks(ticker);
    }

    public void destroy() {
        cancel();
    }

    /**
     * Colour resources of the digits and of the colons.
     */
    public void setColors(int textColorRes, int colonColorRes) {
        for (TextView v : new TextView[]{hourView, minuteView, secondView}) {
            v.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        }
        colonView.setTextColor(ContextCompat.getColor(getContext(), colonColorRes));
        colonView2.setTextColor(ContextCompat.getColor(getContext(), colonColorRes));
    }

    public void setTextViewBgColor(int colorRes) {
        for (TextView v : new TextView[]{hourView, minuteView, secondView}) {
            v.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public void setTextViewPadding(int left, int top, int right, int bottom) {
        for (TextView v : new TextView[]{hourView, minuteView, secondView}) {
            v.setPadding(left, top, right, bottom);
        }
    }
}
