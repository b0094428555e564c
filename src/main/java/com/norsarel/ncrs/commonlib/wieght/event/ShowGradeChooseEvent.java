/*
 * A plain event holding one public boolean, show, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class ShowGradeChooseEvent {
    public boolean show;

    public ShowGradeChooseEvent(boolean show) {
        this.show = show;
    }
}
