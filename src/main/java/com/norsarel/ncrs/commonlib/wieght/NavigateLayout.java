/*
 * Builds a horizontal bottom-navigation bar on a RadioGroup. Tabs added through addTab get widths
 * in proportion to their weight out of the screen width, and each id equals its child index.
 * bindFragments installs a selection listener that shows the fragment for the class at the chosen
 * index, hides the rest and restyles every tab. dispatchDraw then draws a badge at the right edge
 * of tab screenPos. Tabs must be added before bindFragments or setCheckedTab are used.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.utils.UIUtil;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.MsgRestEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;

import java.util.List;

public class NavigateLayout extends RadioGroup implements IndicatiorListner {
    /**
     * Sum of the weights of all added tabs, plus the display width in pixels captured once in
     * init; together they size every tab.
     */
    public int totalWeight,
            screenWidth;
    public OnCheckedChangeListener checkedChangeListener;
    public int paddingTop, paddingBottom;
    public int mTabWidth;
    public Paint mIndicatorPaint;
    /**
     * Index of the tab that carries the badge; dispatchDraw multiplies it by the equal-share tab
     * width.
     */
    public int screenPos;
    public float mIndicatorX;
    public float mIndicatorY;
    public int mTopMargin;
    public int mInset;

    /**
     * mRadius sets the badge height (2 × radius) and its corner rounding; when isDrawText is true,
     * drawIndicator reads mDrawText and mIndicatorPaint, so both must be set first.
     */
    public int mRadius;
    public String mDrawText;
    public boolean isDrawText;

    public NavigateLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the full width of the default display, not the width this view is laid out at.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public NavigateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        paddingTop = paddingBottom = UIUtil.dp2px(context, 5);

        screenWidth = getScreenWidth(context);
        setOrientation(HORIZONTAL);
    }

    public void addTab(NavigateTab tab) {
        // Adding a tab changes every share, so existing children are resized with the new total
        // first. Example: weights 1 and 1 on a 1080 px screen give 540 each; adding a weight-2 tab
        // makes them 270, 270 and 540.
        totalWeight += tab.weight;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            NavigateTab child = (NavigateTab) getChildAt(i);
            child.setLayoutParams(new LinearLayout.LayoutParams((int) (child.weight * 1.0 / totalWeight * screenWidth), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // bindFragments and setCheckedTab treat ids and child indices as interchangeable, which
        // holds because of this.
        tab.setId(childCount);

        // Both branches remove the default radio circle so that only the text and icon remain.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tab.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            tab.setButtonDrawable(null);
        }
        tab.setGravity(Gravity.CENTER);

        // New tabs start with the checked colour and icon until the listener from bindFragments
        // restyles them. A resource id is used only when no checked Drawable is given, and top
        // padding is added only when an icon exists.
        if (tab.checkedIconRes != 0 && tab.checkedDrawable == null) {
            tab.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(tab.checkedIconRes), null, null);
            tab.setPadding(0, tab.checkedIconRes == 0 ? 0 : paddingTop, 0, paddingBottom);
        } else {
            tab.setCompoundDrawablesWithIntrinsicBounds(null, tab.checkedDrawable, null, null);
            tab.setPadding(0, (tab.checkedDrawable == null ? 0 : paddingTop), 0, paddingBottom);
        }
        tab.setTextColor(getContext().getResources().getColor(tab.checkedTextColor));
        tab.setTextSize(10);
        tab.setText(tab.text);

        tab.setWidth((int) (tab.weight * 1.0 / totalWeight * screenWidth));
        tab.setLayoutParams(new LinearLayout.LayoutParams((int) (tab.weight * 1.0 / totalWeight * screenWidth), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tab);
    }


    /**
     * Entry j of classes must match child j. Each fragment is tagged with its class name, so later
     * selections find and reuse it. Only the selected fragment is shown; the others already added
     * are hidden, all within one transaction.
     */
    public void bindFragments(final int containerId, final List<Class> classes, final FragmentManager fragmentManager) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (int j = 0; j < classes.size(); j++) {
                    Class clazz = classes.get(j);
                    NavigateTab tab = (NavigateTab) radioGroup.getChildAt(j);
                    Fragment fragment = fragmentManager.findFragmentByTag(clazz.getName());
                    if (tab.getId() == checkedId) {

                        tab.setChecked(true);
                        // Tabs 2 and 3 require a logged-in user
                        if ((checkedId == 2 || checkedId == 3) && StringUtils.isEmpty(SpUtil.getInstance(NavigateLayout.this.getContext()).getString("USER_ID"))) {
                            // Returning here skips the commit, leaves the remaining tabs unstyled
                            // and does not call checkedChangeListener.
                            RxBus.getInstance().post(new LoginEvent(1));
                            return;
                        }
                        tab.setTextColor(getContext().getResources().getColor(tab.checkedTextColor));
                        if (tab.checkedIconRes != 0 && tab.checkedDrawable == null) {
                            tab.setCompoundDrawablesWithIntrinsicBounds(0, tab.checkedIconRes, 0, 0);
                        } else {
                            tab.setCompoundDrawablesWithIntrinsicBounds(null, tab.checkedDrawable, null, null);
                        }
                        if (fragment == null) {
                            // Created lazily on first selection and added under its class-name
                            // tag.
                            fragment = Fragment.instantiate(getContext(), clazz.getName(), null);
                            ft.add(containerId, fragment, clazz.getName());
                        }
                        if (checkedId == 3) {
                            RxBus.getInstance().post(new MsgRestEvent(-1));
                        }
                        ft.show(fragment);
                    } else {
                        tab.setChecked(false);
                        tab.setTextColor(getContext().getResources().getColor(tab.uncheckedTextColor));
                        if (tab.uncheckedIconRes != 0 && tab.uncheckedDrawable == null) {
                            tab.setCompoundDrawablesWithIntrinsicBounds(0, tab.uncheckedIconRes, 0, 0);
                        } else {
                            tab.setCompoundDrawablesWithIntrinsicBounds(null, tab.uncheckedDrawable, null, null);
                        }
                        if (fragment != null) {
                            ft.hide(fragment);
                        }
                    }
                }
                // The caller's listener runs after fragment visibility is queued but before the
                // commit.
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(radioGroup, checkedId);
                }
                // Commits even after the activity has saved its state, accepting that this change
                // may be lost on restore.
                ft.commitAllowingStateLoss();
            }
        });
    }

    /**
     * The id is used as a child index, which is valid because addTab sets ids equal to indices;
     * checking the tab fires the listener from bindFragments.
     */
    public void setCheckedTab(int id) {
        ((NavigateTab) getChildAt(id)).setChecked(true);
    }



    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        int width = getWidth();
        int height = getHeight();
        // Badge placement assumes equal tab widths, the view width divided by the child count,
        // even when weights differ.
        int tabWidth = width / count;
        mIndicatorX = tabWidth * screenPos;
        mIndicatorY = 0;
        mTabWidth = tabWidth;
        drawIndicator(canvas);
    }

    @Override
    public void drawIndicator(Canvas canvas) {
        if (isDrawText) {
            float mTextWidth = mIndicatorPaint.measureText(mDrawText);
            RectF mDrawRectF = getDrawRectF();
            mIndicatorPaint.setColor(0xffff0000);
            canvas.drawRoundRect(mDrawRectF, mRadius, mRadius, mIndicatorPaint);
            mIndicatorPaint.setColor(0xffffffff);
            Paint.FontMetrics fontMetrics = mIndicatorPaint.getFontMetrics();
            float textHeight = fontMetrics.descent - fontMetrics.ascent;
            float x = mDrawRectF.left + (mDrawRectF.right - mDrawRectF.left) / 2 - mTextWidth / 2;
            // Baseline is the rect centre plus half the text height minus a fifth of it. Example:
            // textHeight 20 puts it 6 px below centre.
            float y = mDrawRectF.top + (mDrawRectF.bottom - mDrawRectF.top) / 2 + textHeight / 2 - textHeight / 5;
            canvas.drawText(mDrawText, x, y, mIndicatorPaint);
        } else {
            if (mIndicatorPaint != null) {
                mIndicatorPaint.setColor(0xffffffff);
                canvas.drawRoundRect(new RectF(mTabWidth, 0.0f, mTabWidth, 0.0f), 1.0f, 1.0f, mIndicatorPaint);
            }
        }
    }

    @NonNull
    private RectF getDrawRectF() {
        // Places the badge at the right edge of tab screenPos, pulled in by mInset. Example:
        // mIndicatorX 0, mTabWidth 270, mInset 10 and mRadius 8 give left 244 and right 264 (8/2
        // is the integer 4); top is mTopMargin and bottom is top plus 16.
        float mLeft = mIndicatorX + mTabWidth - mInset - 2 * mRadius;
        float mTop = mIndicatorY + mTopMargin;
        float mRight = mLeft + 2 * mRadius + mRadius / 2;
        float mBottom = mTop + 2 * mRadius;
        return new RectF(mLeft, mTop, mRight, mBottom);
    }

    /**
     * Both arguments are in dp and are converted to pixels here for getDrawRectF.
     */
    public void setIndicatorOffsets(int topMargin, int inset) {
        mTopMargin = UIUtil.dp2px(getContext(), topMargin);
        mInset = UIUtil.dp2px(getContext(), inset);
    }


    /**
     * One navigation item holding its label, its text colour resources for each state, and an icon
     * per state as either a resource id or a Drawable.
     */
    public static class NavigateTab extends RadioButton {
        public String text;
        public int checkedTextColor;
        public int uncheckedTextColor;

        public int checkedIconRes;
        public int uncheckedIconRes;
        public Drawable checkedDrawable;
        public Drawable uncheckedDrawable;

        /**
         * Relative width share read by addTab; it stays 1 unless changed before the tab is added.
         */
        public int weight = 1;

        public NavigateTab(Context context, String text, int uncheckedTextColor, int checkedTextColor, int uncheckedIconRes, int checkedIconRes, Drawable uncheckedDrawable, Drawable checkedDrawable) {
            super(context);
            this.text = text;
            this.checkedTextColor = checkedTextColor;
            this.checkedIconRes = checkedIconRes;
            this.uncheckedTextColor = uncheckedTextColor;
            this.uncheckedIconRes = uncheckedIconRes;
            this.checkedDrawable = checkedDrawable;
            this.uncheckedDrawable = uncheckedDrawable;
            weight = 1;
        }
    }
}
