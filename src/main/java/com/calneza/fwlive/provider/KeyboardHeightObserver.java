package com.calneza.fwlive.provider;

/**
 * @description 观察键盘的高度改变
 */

public interface KeyboardHeightObserver {
    /**
     *
     * @param height 键盘高度
     * @param orientation 当前屏幕方向
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
