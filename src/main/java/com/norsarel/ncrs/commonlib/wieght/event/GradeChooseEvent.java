/*
 * A plain event holding one public boolean, changed, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class GradeChooseEvent {
    public boolean changed;

    public GradeChooseEvent(boolean changed) {
        this.changed = changed;
    }
}
