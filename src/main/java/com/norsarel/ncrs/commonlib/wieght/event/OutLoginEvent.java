/*
 * A plain event holding one public int, type, set by the constructor.
 */
package com.norsarel.ncrs.commonlib.wieght.event;

public class OutLoginEvent {
    public int type;

    public OutLoginEvent(int type) {
        this.type = type;
    }
}
