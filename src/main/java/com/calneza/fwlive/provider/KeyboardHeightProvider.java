/*
 * Measures the soft keyboard height with an invisible popup that is as tall as the screen and zero
 * pixels wide. Its adjustResize input mode makes the window shrink when the keyboard opens, and
 * each layout pass of its view calls onGlobalLayout, which turns the shrunken visible frame into a
 * height. Observers are told only when that height changes. start must come after the activity
 * window exists, and close drops every observer and hides the popup.
 */
package com.calneza.fwlive.provider;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘高度: an invisible, zero-width popup with adjustResize shrinks when the soft keyboard opens;
 * the difference to the screen height is the keyboard height, told to every observer.
 */
public class KeyboardHeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public Activity activity;
    public View popupView;
    public View parentView;
    /**
     * Observers are kept in insertion order and may be added more than once, in which case they
     * are called more than once per change.
     */
    public List<KeyboardHeightObserver> observers = new ArrayList<>();
    /**
     * Last height reported; it starts at 0, so observers hear nothing until the keyboard first
     * opens.
     */
    public int keyboardHeight = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new FrameLayout(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // INPUT_METHOD_NEEDED lets this window be the one resized by the keyboard, which is what
        // makes the measurement work.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(android.R.id.content);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Shows the popup once the parent has a window; later calls do nothing.
     */
    public void start() {
        // Showing a popup before the parent is attached to a window would throw a
        // BadTokenException, so an early call is skipped and may be made again later.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close() {
        observers.clear();
        dismiss();
    }

    public void addKeyboardHeightObserver(KeyboardHeightObserver observer) {
        observers.add(observer);
    }

    public void clearObserver() {
        observers.clear();
    }

    @Override
    public void onGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        // Keyboard height is the screen height minus the bottom of the visible frame: 1920 − 1120
        // gives 800. Negative results, from a frame reaching past the reported screen size, are
        // clamped to 0.
        int height = Math.max(0, screenSize.y - rect.bottom);
        if (height != keyboardHeight) {
            keyboardHeight = height;
            int orientation = activity.getResources().getConfiguration().orientation;
            // Iterates over a copy so an observer may add or remove observers during the callback
            // without breaking the loop.
            for (KeyboardHeightObserver observer : new ArrayList<>(observers)) {
                observer.onKeyboardHeightChanged(height, orientation);
            }
        }
    }
}
