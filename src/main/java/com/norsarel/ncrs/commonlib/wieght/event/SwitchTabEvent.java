/*
 * A plain event holding one public int, tabIndex, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class SwitchTabEvent {
    public int tabIndex;

    public SwitchTabEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
